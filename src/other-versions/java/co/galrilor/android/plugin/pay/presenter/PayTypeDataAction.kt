/*
 * Applies an already parsed pay-type result: on msg 0 it replaces indicatorList with the returned
 * list and asks the view to refresh, otherwise it dismisses LoadingView and toasts param.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.PayType
import co.galrilor.android.plugin.pay.entity.Type

class PayTypeDataAction(private val presenter: PayPresenter, private val result: Any?) :
    (() -> Unit) {
    override fun invoke() {
        val payType = result as PayType
        if (payType.msg == 0) {
            // data must be non-null when msg is 0, or !! throws.
            val data = (payType.data!! as List<Type>)
            presenter.indicatorList.clear()
            presenter.indicatorList.addAll(data)

            presenter.mView?.let {
                it.refreshPayListUI()
            }
        } else {
            LoadingView.dismiss()
            presenter.mView?.let {
                it.showToast(payType.param)
            }
        }
    }
}
