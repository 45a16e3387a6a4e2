/*
 * When invoked, logs the exception message under the "errLog" tag, shows a fixed format-conversion
 * error toast and dismisses LoadingView; callBack is held but never read.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class AlipayToBankParseError(private val callBack: AlipayToBankCallBack, private val e: Exception) : () -> Unit {
    override fun invoke() {
        Log.d("errLog", e.message.toString())
        Toast.makeText(CommonInit.ctx, "数据格式转换异常！", Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }
}
