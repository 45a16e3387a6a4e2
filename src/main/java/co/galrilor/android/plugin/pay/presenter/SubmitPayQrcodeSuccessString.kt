/*
 * Handles the raw-text success path of the submit request. The text is parsed here, and the
 * outcome is applied the same way as the object path, which includes resetting doubleTouth and
 * hiding the loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.bean.BaseStringResult
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import com.google.gson.Gson

class SubmitPayQrcodeSuccessString(val callback: SubmitPayQrcodeCallback, val res: String) : () -> Unit {
    override fun invoke() {
        // Unlike the object path, the conversion to BaseStringResult happens inside this handler
        // rather than in the callback.
        val result = Gson().fromJson(res, BaseStringResult::class.java)
        if (0 == result.msg) {
            //提交成功，需要提示并且跳转
            Log.e("submitPayQrcode", "二维码付款提交成功")
            callback.task.presenter.mView?.refreshToJump()
        } else {
            // 提交失败，提示失败原因
            callback.task.presenter.mView?.showToast(result.param)
        }
        callback.task.presenter.doubleTouth = true  //控制快速连续点击
        LoadingView.dismiss()  //结束加载框
    }

}
