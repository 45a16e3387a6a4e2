/*
 * Parses the raw JSON string into PayType with Gson, then on msg 0 replaces indicatorList and
 * refreshes the view, otherwise dismisses LoadingView and toasts param.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.PayType
import co.galrilor.android.plugin.pay.entity.Type
import com.google.gson.Gson

/**
 * 正常返回
 */
class PayTypeResultAction(
    private val presenter: PayPresenter, private val result: String?
) : (() -> Unit) {
    override fun invoke() {
        val res = Gson().fromJson(result, PayType::class.java)
        if (res.msg == 0) {
            val data = (res.data!! as List<Type>)
            // Clearing before addAll makes the list match this response rather than adding to
            // entries from earlier loads.
            presenter.indicatorList.clear()
            presenter.indicatorList.addAll(data)

            presenter.mView?.let {
                it.refreshPayListUI()
            }
        } else {
            LoadingView.dismiss()
            presenter.mView?.let {
                it.showToast(res.param)
            }
        }
    }
}
