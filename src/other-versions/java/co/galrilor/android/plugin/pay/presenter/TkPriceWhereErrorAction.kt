/*
 * Error path for the TkPriceWhere request: shows the error text in a toast, closes the loading
 * dialog, then calls isShowUpdateNetWork(true) on the view if one is attached.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class TkPriceWhereErrorAction(private val callback: TkPriceWhereCallBack,private val errorString:String):()->Unit {
    override fun invoke() {
        Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
        callback.runnable.presenter.mView?.isShowUpdateNetWork(true)
    }
}
