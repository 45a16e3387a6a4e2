/*
 * Handles a response that could not be converted when invoked as a Function0. It logs the
 * exception under the errLog tag, shows a fixed toast on CommonInit.ctx and then dismisses
 * LoadingView.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

internal class CashTransactionHttpException(private val outer: CashTransactionHttpCallBack,private val e:Exception) : Function0<Unit> {
    override fun invoke() {
        // Falls back to toString when the exception has no message, then closes loading.
        Log.d("errLog",e.message ?: e.toString())
        Toast.makeText(CommonInit.ctx, "数据格式转换异常！", Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }

}
