/*
 * Finishes a bank submit that threw an exception by logging its message under the errLog tag,
 * showing a fixed toast and resetting state like the other handlers.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class BankSubmitExceptionResult: () -> Unit {
    private val outer: BankSubmitTask
    private val e: Exception
    constructor(outer: BankSubmitTask, e: Exception) : super() {
        this.outer = outer
        this.e = e
    }

    override fun invoke() {
        // A null message is logged as the text null.
        Log.d("errLog", e.message.toString())
        Toast.makeText(CommonInit.ctx, "数据格式转换异常！", Toast.LENGTH_SHORT).show()
        outer.outer.outer.doubleTouth = true
        LoadingView.dismiss()
    }
}
