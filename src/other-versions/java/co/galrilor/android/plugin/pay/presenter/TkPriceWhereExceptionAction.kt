/*
 * Exception path for the TkPriceWhere request: logs the exception, shows a fixed message in a
 * toast, closes the loading dialog and calls isShowUpdateNetWork(true) on the view if one is
 * attached.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

/**
 * <pre>
 *     desc  : 获取可提现银行异常
 * </pre>
 */
class TkPriceWhereExceptionAction(private val callback: TkPriceWhereCallBack,private val e:Exception):()->Unit {
    override fun invoke() {
        // A null message is logged as the text "null".
        Log.d("errLog", e.message.toString())
        val failMessage = "数据格式转换异常！"
        Toast.makeText(CommonInit.ctx, failMessage, Toast.LENGTH_SHORT)
                .show()
        LoadingView.dismiss()
        callback.runnable.presenter.mView?.isShowUpdateNetWork(true)
    }
}
