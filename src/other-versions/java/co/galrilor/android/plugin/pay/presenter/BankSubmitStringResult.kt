/*
 * Finishes a bank submit whose response is still a raw JSON string, parsing it with Gson into a
 * BaseStringResult and then handling it like BankSubmitBaseResult.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.bean.BaseStringResult
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import com.google.gson.Gson

class BankSubmitStringResult: () -> Unit {
    private var outer: BankSubmitTask
    private var res: String?

    constructor(outer: BankSubmitTask, res: String?) : super() {
        this.outer = outer
        this.res = res
    }

    override fun invoke() {
        val result = Gson().fromJson(res, BaseStringResult::class.java)
        if (result.msg == 0) {
            outer.outer.outer.mView?.payPriceSuccess()
        } else {
            Toast.makeText(CommonInit.ctx, result.param as CharSequence, Toast.LENGTH_SHORT).show()
        }
        // As in BankSubmitBaseResult, doubleTouth is reset and the loading view dismissed whatever
        // msg holds.
        outer.outer.outer.doubleTouth = true
        LoadingView.dismiss()
    }
}
