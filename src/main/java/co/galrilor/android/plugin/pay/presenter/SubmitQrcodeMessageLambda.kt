/*
 * Message callback for the QR code submission: toasts the error string, dismisses the loading view
 * and sets doubleTouth back to true.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class SubmitQrcodeMessageLambda(private val presenter: QRCodePresenter, private val errorString:String): () -> Unit {
    override fun invoke() {
        Toast.makeText(CommonInit.ctx, errorString,Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()

        presenter.doubleTouth = true
    }
}
