/*
 * Handles a payload error from the pay request: logs the exception message, sets doubleTouth back
 * to true, shows a format error toast and dismisses LoadingView.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView

class PayHttpErrorResult(
        private val callBack: PayHttpCallBack,
        private val e: Exception
) : () -> Unit {
    override fun invoke() {
        Log.d("errLog", e.message.toString())
        callBack.runnable.presenter.doubleTouth = true
        callBack.runnable.presenter.mView?.showToast("数据格式转换异常！")
        LoadingView.dismiss()
    }
}
