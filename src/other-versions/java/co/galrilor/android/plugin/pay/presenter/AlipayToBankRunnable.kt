/*
 * Running it sends bxRequest through http with a new AlipayToBankCallBack built on this runnable;
 * a null http makes run do nothing.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp

/**
 * @Detail: 支付宝转卡
 */

class AlipayToBankRunnable internal constructor(// 构造所需参数
        private val http: IHttp?, private val bxRequest: BXRequest, val presenter: VirtualPayPresenter
): Runnable {

    override fun run() {
        http?.callHttp(bxRequest, AlipayToBankCallBack(this));
    }
}
