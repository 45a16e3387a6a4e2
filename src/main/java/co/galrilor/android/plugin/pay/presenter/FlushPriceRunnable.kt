/*
 * Sends the request with a FlushPriceCallBack wrapping this runnable, through the IHttp binder
 * when present and otherwise by executing the BXRequest directly.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec

class FlushPriceRunnable(private val iHttpBinder: IHttp?, private val bx: BXRequest, val presenter: VirtualPayPresenter) : Runnable {
    override fun run() {
        FlushPriceCallBack(this).let {
            if (iHttpBinder == null) bx.exec(it) else iHttpBinder.callHttp(bx, it)
        }
    }
}
