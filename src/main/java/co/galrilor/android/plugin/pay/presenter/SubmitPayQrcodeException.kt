/*
 * Handles a submit body that failed to parse: it logs the message, shows a fixed toast, hides the
 * loading view and reopens the doubleTouth gate so the user can submit again.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView

class SubmitPayQrcodeException(val callback: SubmitPayQrcodeCallback, val e: Exception) : () -> Unit {
    override fun invoke() {
        Log.d("errLog", e.message.toString())
        // 数据解析失败
        callback.task.presenter.mView?.showToast("数据格式转换异常！")
        LoadingView.dismiss()
        callback.task.presenter.doubleTouth = true  //控制快速连续点击
    }
}
