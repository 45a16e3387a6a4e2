/*
 * Sends bxRequest with a TkPriceCallBack that holds this runnable, so the result actions can reach
 * presenter; a null binder sends nothing.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp

class TkPriceRunnable(private val iHttpBinder: IHttp?, private val bxRequest: BXRequest, val presenter: WithdrawalPresenter) : Runnable {
    override fun run() {
        iHttpBinder?.callHttp(bxRequest, TkPriceCallBack(this))
    }
}
