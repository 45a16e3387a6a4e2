/*
 * Success path for the TkPrice request when the response is JSON text: Gson parses it into a
 * BaseStringResult, and msg decides which outcome follows.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.bean.BaseStringResult
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import com.google.gson.Gson

/**
 * <pre>
 *     desc  : 申请提现success
 * </pre>
 */
class TkPriceResultAction(private val callback: TkPriceCallBack,private val res:String?):()->Unit {
    override fun invoke() {
        val result: BaseStringResult = Gson().fromJson(res, BaseStringResult::class.java)
        // A msg of 0 reaches the view through callback.runnable.presenter; if mView is null,
        // nothing happens and the loader stays open.
        if (result.msg == 0) {
            callback.runnable.presenter.mView?.tkPriceSuccess()
        } else {
            LoadingView.dismiss()
            Toast.makeText(CommonInit.ctx, result.param as String, Toast.LENGTH_SHORT).show()
        }
    }
}
