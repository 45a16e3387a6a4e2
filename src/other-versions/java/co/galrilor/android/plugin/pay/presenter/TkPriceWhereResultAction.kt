/*
 * Handles a TkPriceWhere response as JSON text: Gson parses it into TkPrice, and the same steps as
 * in TkPriceWhereObjectResultAction follow.
 */
package co.galrilor.android.plugin.pay.presenter

import android.content.Intent
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.TkPrice
import co.galrilor.android.plugin.pay.entity.TkPriceData
import com.qihoo360.replugin.RePlugin
import com.google.gson.Gson

class TkPriceWhereResultAction(private val callback: TkPriceWhereCallBack,private val res:String?):()->Unit {
    override fun invoke() {
        val result : TkPrice= Gson().fromJson(res, TkPrice::class.java)
        // Both msg 0 and non-null data are required; a msg of 0 with null data falls to the else
        // branch and shows param in a toast.
        if (result.msg == 0 && result.data != null) {
            callback.runnable.presenter.myCardList.clear()
            callback.runnable.presenter.myCardList.addAll((result.data as TkPriceData).banklist)
            // refreshUI receives the whole data object, while presenter.myCardList keeps only
            // banklist.
            callback.runnable.presenter.mView?.refreshUI(result.data)
            callback.runnable.presenter.mView?.isShowUpdateNetWork(false)
        } else {
            // A msg of 41012 opens WithdrawalPreActivity and finishes the screen; after that the
            // loader still closes and param is still shown in a toast.
            if (result.msg == 41012){
                RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.pay", "co.galrilor.android.plugin.pay.activity.WithdrawalPreActivity")
                callback.runnable.presenter.mView?.thisFinish()
            }
            LoadingView.dismiss()
            Toast.makeText(CommonInit.ctx, result.param as String, Toast.LENGTH_SHORT).show()
        }
    }
}
