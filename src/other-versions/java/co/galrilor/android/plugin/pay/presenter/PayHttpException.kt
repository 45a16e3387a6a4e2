/*
 * Reacts to an exception in the pay request by logging its message, resetting the presenter's
 * doubleTouth flag, showing a fixed conversion-failure toast and closing the loading dialog.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

internal class PayHttpException(private val callback: PayHttpCallback, private val e: Exception) : () -> Unit {
    override fun invoke() {
        // toString() turns a null message into the text "null", so logging never fails here.
        Log.d("errLog", e.message.toString())
        val str = "数据格式转换异常！"
        // Every PayHttp handler sets doubleTouth to true, exceptions included.
        callback.runnable.presenter.doubleTouth = true
        Toast.makeText(CommonInit.ctx, str, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }

}
