/*
 * Routes a pay response that arrives as an object, cast to PayThrid. On msg 0 with data present,
 * qrcode 0 opens a web page when typeId is 1 or else the QR screen, and other qrcode values open a
 * POST or GET form redirect; other responses toast param. Every completed path dismisses loading
 * and sets doubleTouth to true.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.test.login.LoginUtil

class PayHttpObjectAction(private val callback: PayHttpCallBack, private val result:Any):()->Unit{
    override fun invoke()=with(result as PayThrid) {
        when {
            msg == 0 && data != null -> {
                if (data!!.qrcode == 0) {
                    if (callback.runnable.presenter.typeId == 1) {
                        callback.runnable.presenter.mView?.toThridPayWeb(url = LoginUtil.getCacheValue("Url-url-main")+data!!.redirect)
                    } else {
                        callback.runnable.pay.apply { qrcode_url = data!!.url;dingdan = data!!.dingdan }
                        callback.runnable.presenter.mView?.toThridPayQrcode()
                    }
                } else {
                    // Server data like "a=>1&b=>2" becomes "a=1&b=2"; empty data becomes null, so
                    // nothing is sent or appended.
                    val dataStr=if (!TextUtils.isEmpty(data!!.data)) data!!.data.replace("=>", "=") else null
                    when (data!!.method.toLowerCase()) {
                        "post"->callback.runnable.presenter.mView?.toThridPayWeb(data!!.brower, data!!.url.replace("\\/", "/"), dataStr, data!!.method, data!!.charset)
                        else->callback.runnable.presenter.mView?.toThridPayWebGet(data!!.brower, data!!.url.replace("\\/", "/") + (if (dataStr != null) "?$dataStr" else ""), data!!.method, data!!.charset)
                    }
                }
            }
            else->callback.runnable.presenter.mView?.also { it.showToast(param) }

        };LoadingView.dismiss();callback.runnable.presenter.doubleTouth = true
    }
}
