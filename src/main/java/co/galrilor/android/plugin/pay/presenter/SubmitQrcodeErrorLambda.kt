/*
 * Error callback for the QR code payment submission: logs the exception message, shows a fixed
 * toast, dismisses the loading view and resets the presenter's doubleTouth flag.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class SubmitQrcodeErrorLambda(private val presenter: QRCodePresenter, private val e:Exception): () -> Unit {
    override fun invoke() {
        Log.d("errLog", e.message.toString())
        Toast.makeText(CommonInit.ctx, "数据格式转换异常！",Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()

        // Every submit callback sets doubleTouth to true, whatever the outcome.
        presenter.doubleTouth = true
    }
}
