/*
 * Success path for the TkPrice request when the response already arrives as an object: res is cast
 * to BaseStringResult and handled the same way as in TkPriceResultAction.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.bean.BaseStringResult
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class TkPriceObjectResultAction(private val callback: TkPriceCallBack,private val res:Any):()->Unit {
    override fun invoke() {
        val result: BaseStringResult = res as BaseStringResult
        // A msg of 0 means success; the loading dialog is not closed here.
        if (result.msg == 0) {
            callback.runnable.presenter.mView?.tkPriceSuccess()
        } else {
            LoadingView.dismiss()
            Toast.makeText(CommonInit.ctx, result.param as String, Toast.LENGTH_SHORT).show()
        }
    }
}
