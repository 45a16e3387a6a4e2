/*
 * Logs the exception message under "errLog" and sets the presenter's doubleTouth flag to true. It
 * then shows a fixed format-conversion error toast and dismisses LoadingView.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class PayThridParseError(private val callBack: PayThridCallBack, private val e: Exception) : () -> Unit {
    override fun invoke() {
        Log.d("errLog", e.message.toString())
        val errorStr = "数据格式转换异常！"
        callBack.runnable.presenter.doubleTouth = true
        Toast.makeText(CommonInit.ctx, errorStr, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }
}
