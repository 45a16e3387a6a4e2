/*
 * Handles a default-tips body that failed to parse: it logs the message, shows a fixed toast to
 * any attached view and hides the loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView

class GetDefaultTipsException(val callback: GetDefaultTipsCallback, val e: Exception) : () -> Unit {
    override fun invoke() {
        Log.d("errLog", e.message.toString())
        // 数据解析失败
        callback.task.presenter.mView?.showToast("数据格式转换异常！")
        LoadingView.dismiss()
    }
}
