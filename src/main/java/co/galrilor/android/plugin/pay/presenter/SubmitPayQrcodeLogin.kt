/*
 * Handles the 40000 response of the submit request: it hides the loading view and reopens the
 * doubleTouth gate before jumpLogin is called.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.jumpLogin

class SubmitPayQrcodeLogin(val callback: SubmitPayQrcodeCallback, val reqObj: String) : () -> Unit {
    override fun invoke() {
        LoadingView.dismiss()  //结束加载框
        callback.task.presenter.doubleTouth = true //控制快速连续点击
        jumpLogin()
    }

}
