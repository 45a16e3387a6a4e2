/*
 * Submits a third-party payment request and routes the reply to the presenter's view. run() builds
 * an HttpCallBack and sends bx through the given IHttp, or through the exec extension when iHttp
 * is null. Each callback moves its work onto HttpUtils.post. On success the body is parsed into
 * PayThrid, and handlePayThrid chooses between a web page, a QR code dialog or a form redirect.
 * Every outcome dismisses LoadingView and sets presenter.doubleTouth back to true.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import android.text.TextUtils
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.plugin.pay.jumpLogin
import co.galrilor.android.test.login.LoginUtil
import com.google.gson.Gson

class SubmitPayThridRunnable(
    private val iHttp: IHttp?,
    private val bx: BXRequest,
    private val presenter: VirtualPayPresenter,
    private val pay: Pay
) : Runnable {

    override fun run() {
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if (PayThrid::class.java == String::class.java) {
                        HttpUtils.post { handlePayThrid(res as PayThrid) }
                    } else {
                        // Only this Gson parse sits inside the try; handlePayThrid runs later in
                        // the posted block, so an exception thrown there is not caught by this
                        // catch.
                        val thrid: PayThrid = Gson().fromJson(res, PayThrid::class.java)
                        HttpUtils.post { handlePayThrid(thrid) }
                    }
                } catch (e: Exception) {
                    HttpUtils.post {
                        Log.d("errLog", e.message.toString())
                        presenter.doubleTouth = true
                        presenter.mView?.showToast("数据格式转换异常！")
                        LoadingView.dismiss()
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    presenter.doubleTouth = true
                    presenter.mView?.showToast(errorString)
                    LoadingView.dismiss()
                }
            }

            // Handles the 40000 page callback by closing the loader and sending the user to login
            // instead of showing an error.
            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    LoadingView.dismiss()
                    presenter.doubleTouth = true
                    jumpLogin()
                }
            }
        }

        // A null iHttp falls back to the exec extension on bx; both branches receive the same
        // callBack.
        if (iHttp == null) {
            bx.exec(callBack)
        } else {
            iHttp.callHttp(bx, callBack)
        }
    }

    // Runs on the main thread with the parsed payment response
    private fun handlePayThrid(thrid: PayThrid) {
        // A reply counts as success only when msg is 0 and data is present; anything else shows
        // thrid.param as a toast.
        if (thrid.msg == 0 && thrid.data != null) {
            // With qrcode 0 and typeId 1, the cached base value is prefixed to redirect; with any
            // other typeId, url and dingdan are stored on pay before the QR dialog is asked for.
            if (thrid.data.qrcode == 0) {
                if (presenter.typeId == 1) {
                    val source = LoginUtil.getCacheValue("Url-url-main")
                    presenter.mView?.toThridPayWeb(
                        url = source + thrid.data.redirect
                    )
                } else {
                    //弹出二维码展示框
                    pay.qrcode_url = thrid.data.url
                    pay.dingdan = thrid.data.dingdan
                    presenter.mView?.toThridPayQrcode()
                }
            } else {
                // The data string turns each "=>" into "=", e.g. "a=>1&b=>2" becomes "a=1&b=2"; an
                // empty value gives null.
                var data = if (!TextUtils.isEmpty(thrid.data.data)) {
                    thrid.data.data.replace("=>", "=")
                } else null
                // The method is lowercased first, so "POST" and "post" both take the post branch.
                if ("post".equals(thrid.data.method.toLowerCase())) {
                    presenter.mView?.toThridPayWeb(
                        thrid.data.brower,
                        thrid.data.url.replace("\\/", "/"),
                        data,
                        thrid.data.method,
                        thrid.data.charset
                    )
                } else {
                    // Any other method appends the data as a query string, e.g. url "a\/pay" with
                    // data "a=1" becomes "a/pay?a=1".
                    presenter.mView?.toThridPayWebGet(
                        thrid.data.brower,
                        thrid.data.url.replace("\\/", "/") + (if (data != null) "?$data" else ""),
                        thrid.data.method,
                        thrid.data.charset
                    )
                }
            }
            LoadingView.dismiss()
        } else {
            presenter.mView?.showToast(thrid.param)
            LoadingView.dismiss()
        }
        presenter.doubleTouth = true
    }
}
