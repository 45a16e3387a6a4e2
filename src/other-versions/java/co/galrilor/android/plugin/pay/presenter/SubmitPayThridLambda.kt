/*
 * Turns a third-party pay response into navigation. The body is parsed as PayThrid. When msg is 0
 * and data is present, a qrcode of 0 either opens the cached base url plus the redirect path (when
 * typeId is 1) or stores the qr url and order on the pay and shows the qr screen. Any other qrcode
 * opens the given url by POST or GET. Otherwise the param text is shown as a toast.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.test.login.LoginUtil
import java.util.Locale
import com.google.gson.Gson

class SubmitPayThridLambda(private val callback: SubmitPayThridCallBack, private val res: String) :
    Function0<Unit> {
    override fun invoke() {
        val thrid = Gson().fromJson(res, PayThrid::class.java)
        if (thrid.msg == 0 && thrid.data != null) {
            if (thrid.data.qrcode == 0) {
                if (callback.runnable.presenter.typeId == 1) {
                    val baseUrl = LoginUtil.getCacheValue("Url-url-main")
                    callback.runnable.presenter.mView?.toThridPayWeb(
                        url = baseUrl + thrid.data.redirect
                    )
                } else {
                    callback.runnable.pay.qrcode_url = thrid.data.url
                    callback.runnable.pay.dingdan = thrid.data.dingdan
                    callback.runnable.presenter.mView?.toThridPayQrcode()
                }
            } else {
                var agrs: String? = null
                if (! TextUtils.isEmpty(thrid.data.data)) {
                    agrs = thrid.data.data.replace("=>", "=")
                }
                val judgePost = thrid.data.method
                val methodPost = judgePost.lowercase(Locale.getDefault())
                // The method is lowercased first, so "POST" or "Post" take the POST path; any
                // other value appends the arguments to the url as a query.
                if ("post".equals(methodPost)) {
                    callback.runnable.presenter.mView?.toThridPayWeb(
                        thrid.data.brower,
                        thrid.data.url.replace("\\/", "/"), agrs, thrid.data.method,
                        thrid.data.charset
                    )
                } else {
                    // For url "a\/b" and data "x=>1" the target is "a/b?x=1"; with empty data, no
                    // "?" is added.
                    callback.runnable.presenter.mView?.toThridPayWebGet(
                        thrid.data.brower,
                        thrid.data.url.replace("\\/", "/") + (if (agrs != null) "?$agrs" else ""), thrid.data.method,
                        thrid.data.charset
                    )
                }
            }
            LoadingView.dismiss()

        } else {
            callback.runnable.presenter.mView?.showToast(thrid.param)
            LoadingView.dismiss()

        }
        // doubleTouth is set to true after every outcome, including the toast path.
        callback.runnable.presenter.doubleTouth = true
    }
}
