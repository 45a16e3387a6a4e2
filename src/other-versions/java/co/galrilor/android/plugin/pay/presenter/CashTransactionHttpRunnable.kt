/*
 * Wraps one HTTP request as a Runnable that sends it through the IHttp binder with a fresh
 * callback.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp

/**
 * 在线程池中通过RPC发起Http请求
 */
internal class CashTransactionHttpRunnable(private val iHttpBinder: IHttp?, private val bxRequest: BXRequest, val outer: CashTransactionPresenter) : Runnable {
    override fun run() {
        // With a null binder the request is silently skipped and no callback is created.
        iHttpBinder?.callHttp(bxRequest, CashTransactionHttpCallBack(this))
    }

}
