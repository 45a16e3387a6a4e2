/*
 * Handles a bank submit response already parsed into a BaseStringResult, reporting success to the
 * view when msg is 0 and otherwise showing param as a short toast.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.bean.BaseStringResult
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class BankSubmitBaseResult : () -> Unit{
    private var outer: BankSubmitTask
    private var obj: Any
    constructor(outer: BankSubmitTask, obj: Any) : super() {
        this.outer = outer
        this.obj = obj
    }

    override fun invoke() {
        val result = obj as BaseStringResult
        if (result.msg == 0) {
            outer.outer.outer.mView?.payPriceSuccess()
        } else {
            Toast.makeText(CommonInit.ctx, result.param as CharSequence, Toast.LENGTH_SHORT).show()
        }
        // Both branches end by setting doubleTouth back to true and dismissing the loading view.
        outer.outer.outer.doubleTouth = true
        LoadingView.dismiss()
    }
}
