/*
 * Error callback for the default-tips request: logs the exception message, shows a fixed toast and
 * dismisses the loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class DefaultTipsErrorLambda(private val presenter: QRCodePresenter, private val e:Exception): () -> Unit {
    override fun invoke() {
        // If e.message is null, toString() logs the text "null" and does not throw.
        Log.d("errLog", e.message.toString())
        Toast.makeText(CommonInit.ctx, "数据格式转换异常！",Toast.LENGTH_SHORT).show()

        LoadingView.dismiss()
    }
}
