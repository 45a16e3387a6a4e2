/*
 * Exception path for the pay-type request: logs the message, toasts a fixed text, dismisses
 * LoadingView, and leaves presenter fields untouched.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView

// error异常
class PayTypeErrorAction(private val presenter: PayPresenter, private val e: Exception) :
    (() -> Unit) {
    override fun invoke() {
        Log.d("errLog", e.message.toString())
        val errorString = "数据格式转换异常！"
        presenter.mView?.let {
            it.showToast(errorString)
        }
        LoadingView.dismiss()
    }
}
