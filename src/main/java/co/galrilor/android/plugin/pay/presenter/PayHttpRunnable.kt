/*
 * Runs one pay request. It wraps itself in a PayHttpCallBack so the replies can reach its
 * presenter and pay, then sends the request through the binder when one is given, otherwise
 * through exec.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import co.galrilor.android.plugin.pay.entity.Pay

class PayHttpRunnable(
    private val iHttpBinder: IHttp?,
    private val bx: BXRequest,
    val presenter: VirtualPayPresenter,
    val pay: Pay
)
    : Runnable {

    override fun run() {
        val callBack: HttpCallBack.Stub = PayHttpCallBack(this)

        if (iHttpBinder == null) {
            exec(bx, callBack)
        } else {
            iHttpBinder.callHttp(bx, callBack)
        }
    }
}
