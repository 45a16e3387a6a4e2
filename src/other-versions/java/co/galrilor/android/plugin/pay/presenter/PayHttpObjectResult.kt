/*
 * Routes a third-party pay response to a view action. With qrcode 0, typeId 1 opens a web page
 * from a cached base url plus redirect. Other types store the QR url and order number on
 * callback.pay, then show the QR screen. Any other qrcode value opens the returned url by POST or
 * GET. A failed response toasts param, and doubleTouth is set back to true after either branch.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.test.login.LoginUtil

internal class PayHttpObjectResult(private val callback: PayHttpCallback, private val result: Any) : () -> Unit {
    override fun invoke() {
        val it: PayThrid = result as PayThrid
        if (it.msg == 0 && it.data != null) {
            if (it.data.qrcode == 0) {
                if (callback.runnable.presenter.typeId == 1) {
                    val baseUrlMain = LoginUtil.getCacheValue("Url-url-main")
                    callback.runnable.presenter.mView?.toThridPayWeb(url = baseUrlMain + it.data.redirect)
                } else {
                    callback.pay.qrcode_url = it.data.url
                    callback.pay.dingdan = it.data.dingdan
                    callback.runnable.presenter.mView?.toThridPayQrcode()
                }
            } else {
                var data: String? = null
                if (!TextUtils.isEmpty(it.data.data)) {
                    // Turns pairs such as a=>1&b=>2 into a=1&b=2 for use as a body or query
                    // string.
                    data = it.data.data.replace("=>", "=")
                }
                // Any method other than post, ignoring case, goes through GET with data appended
                // after a question mark.
                when(it.data.method.toLowerCase()) {
                    "post" -> callback.runnable.presenter.mView?.toThridPayWeb(it.data.brower, it.data.url.replace("\\/", "/"), data, it.data.method, it.data.charset)
                    else -> callback.runnable.presenter.mView?.toThridPayWebGet(it.data.brower, it.data.url.replace("\\/", "/") + (if (data != null) "?$data" else ""), it.data.method, it.data.charset)
                }

            }
            LoadingView.dismiss()
        } else {
            Toast.makeText(CommonInit.ctx, it.param, Toast.LENGTH_SHORT).show()
            LoadingView.dismiss()
        }
        callback.runnable.presenter.doubleTouth = true
    }

}
