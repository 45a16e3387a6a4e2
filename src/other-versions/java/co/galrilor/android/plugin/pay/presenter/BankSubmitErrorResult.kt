/*
 * Finishes a bank submit that failed with an error string: the string is shown as a short toast,
 * doubleTouth is set back to true and the loading view is dismissed.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class BankSubmitErrorResult: () -> Unit {
    private var outer: BankSubmitTask
    private var errorString: String
    constructor(outter: BankSubmitTask, errorString: String) : super() {
        this.outer = outter
        this.errorString = errorString
    }

    override fun invoke() {
        Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
        outer.outer.outer.doubleTouth = true
        LoadingView.dismiss()
    }
}
