/*
 * Runs one Alipay-to-bank submission. It wraps itself in a SubmitAlipayToBankCallBack so the
 * replies reach its presenter, then sends the request through the binder when present, otherwise
 * through exec.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec

class SubmitAlipayToBankRunnable(
    private val iHttpBinder: IHttp?,
    private val bx: BXRequest,
    val presenter: VirtualPayPresenter
) : Runnable {

    override fun run() {
        val callBack: HttpCallBack.Stub = SubmitAlipayToBankCallBack(this)

        if (iHttpBinder == null) {
            exec(bx, callBack)
        } else {
            iHttpBinder.callHttp(bx, callBack)
        }
    }
}
