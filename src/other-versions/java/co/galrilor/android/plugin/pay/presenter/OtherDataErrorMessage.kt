/*
 * Shows the given error text as a short toast and dismisses the loading view when invoked as a
 * no-argument function.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

internal class OtherDataErrorMessage(private val callback: OtherDataCallback, private val errorString: String) : () -> Unit {
    override fun invoke() {
        Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }

}
