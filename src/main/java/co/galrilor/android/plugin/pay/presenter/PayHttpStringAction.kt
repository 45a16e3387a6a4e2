/*
 * Parses a raw pay response string with Gson into PayThrid, then routes it: on msg 0 with data
 * present, qrcode 0 opens a web page when typeId is 1, otherwise stores url and dingdan on the
 * runnable's pay object and opens the QR screen. Other qrcode values open a POST or GET form
 * redirect, and other responses toast param.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.test.login.LoginUtil
import com.google.gson.Gson

class PayHttpStringAction(private val callback: PayHttpCallBack, private val res:String):()->Unit{
    /**
     * If fromJson throws, the exception leaves invoke before loading is dismissed or doubleTouth
     * is set.
     */
    override fun invoke()=with(Gson().fromJson(res, PayThrid::class.java)){
        when {
            msg == 0 && data != null -> {
                if (data?.qrcode == 0) {
                    if (callback.runnable.presenter.typeId == 1) {
                        callback.runnable.presenter.mView?.toThridPayWeb(url = LoginUtil.getCacheValue("Url-url-main")+data!!.redirect)
                    } else { callback.runnable.pay.apply {
                        qrcode_url = data!!.url
                        dingdan = data!!.dingdan
                    };callback.runnable.presenter.mView?.toThridPayQrcode() }
                } else {
                    // For example data "a=>1&b=>2" becomes "a=1&b=2"; empty data gives null, so no
                    // query is appended.
                    val dataStr=if (!TextUtils.isEmpty(data!!.data)) data!!.data.replace("=>", "=") else null
                    when (data!!.method.toLowerCase()) {
                        "post" -> callback.runnable.presenter.mView?.toThridPayWeb(data!!.brower, data!!.url.replace("\\/", "/"), dataStr, data!!.method, data!!.charset)
                        else ->callback.runnable.presenter.mView?.toThridPayWebGet(data!!.brower, data!!.url.replace("\\/", "/") + (if (dataStr != null) "?$dataStr" else ""), data!!.method, data!!.charset)
                    }
                } }
            else -> callback.runnable.presenter.mView?.also { it.showToast(param) }
        };LoadingView.dismiss();callback.runnable.presenter.doubleTouth = true
    }
}
