/*
 * Invoked as a function when a pay response fails conversion: logs the message, sets the
 * presenter's doubleTouth to true, toasts any attached view and dismisses loading.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView

class PayHttpExceptionAction(private val callback: PayHttpCallBack, private val e:Exception):()->Unit{
    override fun invoke() {
        Log.d("errLog", e.message.toString())
        callback.runnable.presenter.run { doubleTouth = true;mView?.also { it.showToast("数据格式转换异常！") } };LoadingView.dismiss()
    }
}
