/*
 * Handles a failed pay request: sets doubleTouth back to true, shows errorString as a toast and
 * dismisses LoadingView.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView

class PayHttpFailure(
        private val callBack: PayHttpCallBack,
        private val errorString: String
) : () -> Unit {
    override fun invoke() {
        callBack.runnable.presenter.doubleTouth = true
        callBack.runnable.presenter.mView?.showToast(errorString)
        LoadingView.dismiss()
    }

}
