/*
 * Parses a JSON string into PayDetails with Gson, then applies it the same way as the object
 * result. A msg of 0 with non-null data replaces virtualList and refreshes the pay list. Any other
 * result toasts param and dismisses the loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.PayDetails
import com.google.gson.Gson

internal class OtherDataStringResult(private val callback: OtherDataCallback, private val res: String?) : () -> Unit {
    override fun invoke() {
        val it: PayDetails = Gson().fromJson(res, PayDetails::class.java)
        // Both checks must pass, so a msg of 0 with null data still takes the error branch.
        if (it.msg == 0 && it.data != null) {
            callback.runnable.presenter.virtualList.clear()
            callback.runnable.presenter.virtualList.addAll(it.data)
            callback.runnable.presenter.mView?.refreshPayListUI()
        } else {
            Toast.makeText(CommonInit.ctx, it.param, Toast.LENGTH_SHORT).show()
            LoadingView.dismiss()
        }
    }

}
