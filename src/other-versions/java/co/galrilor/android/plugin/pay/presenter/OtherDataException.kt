/*
 * Logs the exception message under the errLog tag, shows a fixed short toast and dismisses the
 * loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

internal class OtherDataException(private val callback: OtherDataCallback, private val e: Exception) : () -> Unit {
    override fun invoke() {
        // For a null message, toString yields the text null, so the log call still gets a string.
        Log.d("errLog", e.message.toString())
        Toast.makeText(CommonInit.ctx, "数据格式转换异常！", Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }

}
