/*
 * Handles a failed pay request by setting doubleTouth back to true on the presenter, toasting the
 * error text and dismissing the loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

internal class PayHttpErrorMessage(private val callback: PayHttpCallback, private val errorString: String) : () -> Unit {
    override fun invoke() {
        callback.runnable.presenter.doubleTouth = true
        Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }

}
