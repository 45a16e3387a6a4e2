/*
 * When run, sends the stored request through the IHttp binder with a callback wrapping this
 * runnable, so result lambdas reach the presenter; a null binder sends nothing.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp

class GetBankCardListRunnable( iHttpBinder: IHttp?,
                                    bxRequest: BXRequest,
                                    presenter: WithdrawalPrePresenter) : Runnable {

     val iHttpBinder: IHttp? = iHttpBinder
     val bxRequest: BXRequest = bxRequest
     val presenter: WithdrawalPrePresenter=presenter

     override fun run() {
          iHttpBinder?.callHttp(bxRequest, GetBankCardListCallBack(this))
     }
}
