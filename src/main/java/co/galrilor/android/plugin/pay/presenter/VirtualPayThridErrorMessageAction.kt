/*
 * Server-error path for the third-party pay request: sets doubleTouth back to true, toasts
 * errorString and dismisses LoadingView.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView

/**
 * 返回error
 */
class VirtualPayThridErrorMessageAction(
    private val presenter: VirtualPayPresenter, private val errorString: String
) : (() -> Unit) {
    override fun invoke() {
        presenter.doubleTouth = true
        presenter.mView?.let {
            it.showToast(errorString)
        }
        LoadingView.dismiss()
    }
}
