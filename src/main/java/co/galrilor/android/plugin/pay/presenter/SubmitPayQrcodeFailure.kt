/*
 * Shows the submit error text as a toast, hides the loading view and sets doubleTouth back to true
 * so another submit is accepted.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView

class SubmitPayQrcodeFailure(val callback: SubmitPayQrcodeCallback, val errorString: String) : () -> Unit {
    override fun invoke() {
        // 提交失败，提示失败原因
        callback.task.presenter.mView?.showToast(errorString)
        LoadingView.dismiss()
        callback.task.presenter.doubleTouth = true  //控制快速连续点击
    }

}
