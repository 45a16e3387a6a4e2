/*
 * String-response callback for the QR code submission: Gson parses the raw JSON into
 * BaseStringResult, then the same success or toast handling follows, ending with doubleTouth reset
 * and loading dismissed.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.bean.BaseStringResult
import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import com.google.gson.Gson

class SubmitQrcodeStringLambda(private val presenter: QRCodePresenter, private val res:String?): () -> Unit {
    override fun invoke() {
        // Malformed JSON makes fromJson throw. A null res makes it return null, so reading msg
        // below throws.
        val result = Gson().fromJson(res, BaseStringResult::class.java)
        // A msg of 0 calls refreshToJump on the view. A null mView skips the jump without any
        // message.
        if(result.msg == 0) {
            Log.e("submitPayQrcode","二维码付款提交成功")

            (presenter.mView)?.refreshToJump()
        } else {
            Toast.makeText(CommonInit.ctx, result.param,Toast.LENGTH_SHORT).show()
        }

        // Reached on both branches, so a failed submission is reset just like a successful one.
        presenter.doubleTouth = true
        LoadingView.dismiss()
    }
}
