/*
 * Dismisses LoadingView, sets the presenter's doubleTouth back to true through callBack.runnable,
 * then calls jumpLogin; it runs as a no-argument callable.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.jumpLogin

class PayHttpLoginRequired(
        private val callBack: PayHttpCallBack,
        private val reqObj: String
) : () -> Unit {
    override fun invoke() {
        LoadingView.dismiss()
        callBack.runnable.presenter.doubleTouth = true
        jumpLogin()
    }
}
