/*
 * Toasts errorString on the view, if one is attached, then dismisses LoadingView; presenter fields
 * stay unchanged.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView

/**
 * 返回error
 */
class PayTypeErrorMessageAction(
    private val presenter: PayPresenter, private val errorString: String
) : (() -> Unit) {
    override fun invoke() {
        presenter.mView?.let {
            it.showToast(errorString)
        }
        LoadingView.dismiss()
    }
}
