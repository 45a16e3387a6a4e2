/*
 * Error path for the TkPrice request: shows the given error text in a short toast and closes the
 * loading dialog, leaving the view unchanged.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

/**
 * <pre>
 *     desc  : 申请提现err
 * </pre>
 */
class TkPriceErrorAction(private val callback: TkPriceCallBack,private val errorString:String):()->Unit {
    override fun invoke() {
        Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }
}
