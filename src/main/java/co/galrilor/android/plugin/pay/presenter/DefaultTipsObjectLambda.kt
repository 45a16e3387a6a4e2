/*
 * Object-response callback for the default-tips request: it casts the result to DefaultTips,
 * passes its data to the view on success or toasts its param otherwise, then closes the loading
 * view.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.DefaultTips

class DefaultTipsObjectLambda(private val presenter: QRCodePresenter, private val result:Any?) : () -> Unit {
    override fun invoke() {
        // Unchecked cast: a result that is not DefaultTips throws here, before the loading view is
        // dismissed.
        val result = result as DefaultTips
        // Success needs both msg 0 and non-null data. For example, msg 0 with null data still
        // falls to the toast.
        if(result.msg == 0 && result.data != null) {
            (presenter.mView)?.refreshDefaultTips(result.data)
        } else {
            Toast.makeText(CommonInit.ctx, result.param,Toast.LENGTH_SHORT).show()
        }
        LoadingView.dismiss()
    }
}
