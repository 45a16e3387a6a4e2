/*
 * Runnable scheduled on the thread pool that starts the default-tips request with a new
 * GetDefaultTipsCallback bound to this task. Handlers reach the presenter through
 * callback.task.presenter.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec

class GetDefaultTipsTask(val iHttpBinder: IHttp?, val request: BXRequest, val presenter: QRCodePresenter) : Runnable {
    override fun run() {
        val callback = GetDefaultTipsCallback(this)
        // 没有宿主Binder时由插件自己发起请求
        if (iHttpBinder == null) {
            request.exec(callback)
        } else {
            iHttpBinder.callHttp(request, callback)
        }
    }
}
