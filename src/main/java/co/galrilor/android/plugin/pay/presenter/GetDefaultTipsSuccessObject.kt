/*
 * Applies a parsed DefaultTips response to the view, then hides the loading view whichever branch
 * ran.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.DefaultTips

class GetDefaultTipsSuccessObject(val callback: GetDefaultTipsCallback, val data: Any) : () -> Unit {
    override fun invoke() {
        val tips = data as DefaultTips
        // Both checks must hold, so msg 0 with null data still falls through to the toast of
        // param.
        if (0 == tips.msg && tips.data != null) {
            callback.task.presenter.mView?.refreshDefaultTips(tips.data)
        } else {
            // 获取失败，提示失败原因
            callback.task.presenter.mView?.showToast(tips.param)
        }
        LoadingView.dismiss()  //结束加载框
    }
}
