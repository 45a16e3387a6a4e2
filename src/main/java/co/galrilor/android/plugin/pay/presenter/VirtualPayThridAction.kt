/*
 * Handles a successful third-party pay response: the result is cast to PayThrid and, when msg is 0
 * with data present, routed by data.qrcode, presenter.typeId and data.method to a web page or the
 * QR screen; otherwise the server's param is toasted. Every path dismisses LoadingView and finally
 * sets presenter.doubleTouth to true.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.test.login.LoginUtil

/**
 * 正常返回
 */
class VirtualPayThridAction(
    private val presenter: VirtualPayPresenter, private val pay: Pay, private val result: Any?
) : (() -> Unit) {
    override fun invoke() {
        // result must be a PayThrid, or this cast throws ClassCastException.
        val payThrid = result as PayThrid
        if (payThrid.msg == 0 && payThrid.data != null) {
            if (payThrid.data.qrcode == 0) {
                if (presenter.typeId == 1) {
                    val baseUrlMain = LoginUtil.getCacheValue("Url-url-main")
                    presenter.mView?.let {
                        it.toThridPayWeb(url = baseUrlMain + payThrid.data.redirect)
                    }
                } else {
                    // Stored on the shared Pay object, since toThridPayQrcode itself receives no
                    // data.
                    pay.qrcode_url = payThrid.data.url
                    pay.dingdan = payThrid.data.dingdan
                    presenter.mView?.let {
                        it.toThridPayQrcode()
                    }
                }
            } else {
                var params: String? = null
                if (!TextUtils.isEmpty(payThrid.data.data)) {
                    // Turns "a=>1&b=>2" into "a=1&b=2"; params stays null when data is empty.
                    params = payThrid.data.data.replace("=>", "=")
                }
                if ("post".equals(payThrid.data.method.toLowerCase())) {
                    presenter.mView?.let {
                        it.toThridPayWeb(payThrid.data.brower,
                            payThrid.data.url.replace("\\/", "/"),
                            params,
                            payThrid.data.method,
                            payThrid.data.charset)
                    }
                } else {
                    presenter.mView?.let {
                        // Escaped slashes are restored and non-null params become the query, so
                        // "a\/pay" with "x=1" gives "a/pay?x=1"; any method other than post lands
                        // here.
                        it.toThridPayWebGet(payThrid.data.brower,
                            payThrid.data.url.replace("\\/", "/") + (if (params != null) "?$params" else ""),
                            payThrid.data.method,
                            payThrid.data.charset)
                    }
                }
            }
            LoadingView.dismiss()
        } else {
            presenter.mView?.let {
                it.showToast(payThrid.param)
            }
            LoadingView.dismiss()
        }
        presenter.doubleTouth = true
    }
}
