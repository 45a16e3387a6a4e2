/*
 * Handles a failed cash-transfer request when invoked as a Function0: it toasts the given error
 * text on CommonInit.ctx and dismisses LoadingView.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

internal class CashTransactionHttpFailure(private val outer: CashTransactionHttpCallBack,private val errorString:String) : Function0<Unit> {
    /**
     * Shows the error text unchanged and closes loading, as every other outcome does.
     */
    override fun invoke() {
        Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }

}
