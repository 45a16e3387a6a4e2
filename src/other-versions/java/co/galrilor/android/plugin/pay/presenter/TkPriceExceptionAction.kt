/*
 * Exception path for the TkPrice request: logs the exception, shows a fixed message in a toast
 * instead of the exception text, and closes the loading dialog.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

/**
 * <pre>
 *     desc  : 申请提现异常
 * </pre>
 */
class TkPriceExceptionAction(private val callback: TkPriceCallBack,private val e:Exception):()->Unit {
    override fun invoke() {
        // A null message is logged as the text "null".
        Log.d("errLog", e.message.toString())
        val failMessage = "数据格式转换异常！"
        Toast.makeText(CommonInit.ctx, failMessage, Toast.LENGTH_SHORT)
                .show()
        LoadingView.dismiss()
    }

}
