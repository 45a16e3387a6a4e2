/*
 * Object-response callback for the QR code submission: it casts the result to BaseStringResult,
 * asks the view to jump on success or toasts param otherwise, then resets doubleTouth and
 * dismisses loading.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.bean.BaseStringResult
import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class SubmitQrcodeObjectLambda(private val presenter: QRCodePresenter, private val result:Any?): () -> Unit {
    override fun invoke() {
        // A result of another type throws ClassCastException here, so doubleTouth is not reset.
        val result = result as BaseStringResult
        // Only msg 0 counts as success; any other code shows param.
        if(result.msg == 0) {
            Log.e("submitPayQrcode","二维码付款提交成功")

            (presenter.mView)?.refreshToJump()
        } else {
            Toast.makeText(CommonInit.ctx, result.param,Toast.LENGTH_SHORT).show()
        }

        // Set on both branches, before the loading view is dismissed.
        presenter.doubleTouth = true
        LoadingView.dismiss()
    }
}
