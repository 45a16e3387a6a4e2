/*
 * Handles a TkPriceWhere response that arrives as an object already cast to TkPrice. Success needs
 * a msg of 0 and non-null data; the presenter's card list and the view are then refreshed. Any
 * other result closes the loader and shows param in a toast.
 */
package co.galrilor.android.plugin.pay.presenter

import android.content.Intent
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.TkPrice
import co.galrilor.android.plugin.pay.entity.TkPriceData
import com.qihoo360.replugin.RePlugin

/**
 * <pre>
 *     desc  : 获取可提现银行
 * </pre>
 */
class TkPriceWhereObjectResultAction(private val callback: TkPriceWhereCallBack,private val res:Any):()->Unit {
    override fun invoke() {
        val result : TkPrice= res as TkPrice
        if (result.msg == 0 && result.data != null) {
            // Clearing before addAll means only this response's banks remain after a reload, with
            // no repeats from an earlier load.
            callback.runnable.presenter.myCardList.clear()
            callback.runnable.presenter.myCardList.addAll((result.data as TkPriceData).banklist)
            callback.runnable.presenter.mView?.refreshUI(result.data)
            callback.runnable.presenter.mView?.isShowUpdateNetWork(false)
        } else {
            // For msg 41012, RePlugin opens WithdrawalPreActivity in this plugin and the current
            // screen finishes; the loader still closes and the toast still shows afterwards.
            if (result.msg == 41012){
                RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.pay", "co.galrilor.android.plugin.pay.activity.WithdrawalPreActivity")
                callback.runnable.presenter.mView?.thisFinish()
            }
            LoadingView.dismiss()
            Toast.makeText(CommonInit.ctx, result.param as String, Toast.LENGTH_SHORT).show()
        }
    }
}
