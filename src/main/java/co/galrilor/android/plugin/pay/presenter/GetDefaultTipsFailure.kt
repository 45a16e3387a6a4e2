/*
 * Shows the request's error text as a toast, which is skipped once onDestory has cleared mView,
 * and then hides the loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView

class GetDefaultTipsFailure(val callback: GetDefaultTipsCallback, val errorString: String) : () -> Unit {
    override fun invoke() {
        // 请求失败，提示失败原因
        callback.task.presenter.mView?.showToast(errorString)
        LoadingView.dismiss()
    }

}
