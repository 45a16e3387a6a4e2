/*
 * Exception path for the third-party pay request: logs the message, sets doubleTouth back to true,
 * toasts a fixed text and dismisses LoadingView.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView

// error异常
class VirtualPayThridErrorAction(private val presenter: VirtualPayPresenter, private val e: Exception) :
    (() -> Unit) {
    override fun invoke() {
        Log.d("errLog", e.message.toString())
        val errorString = "数据格式转换异常！"
        presenter.doubleTouth = true
        presenter.mView?.let {
            it.showToast(errorString)
        }
        LoadingView.dismiss()
    }
}
