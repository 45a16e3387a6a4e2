/*
 * Decodes the raw JSON string into PayThrid with Gson and routes a response with msg 0 and
 * non-null data to one of three views: a page under a cached base URL, a QR-code screen, or a
 * third-party page opened by POST or GET. Other responses toast param. Both branches dismiss
 * LoadingView and then set doubleTouth back to true.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.test.login.LoginUtil
import com.google.gson.Gson

class PayThridResponse internal constructor(private val callBack: PayThridCallBack, private val res: String?) : () -> Unit {

    //处理数据
    override fun invoke() {
        val res = Gson().fromJson(this.res, PayThrid::class.java)
        with(res) {
            if (res.msg == 0 && res.data!=null) {
                // A qrcode of 0 takes the redirect or QR path; any other value opens data.url with
                // the method the server names.
                if (res.data.qrcode == 0) {
                    if (callBack.runnable.presenter.typeId == 1) {
                        val config: String = LoginUtil.getCacheValue("Url-url-main")
                        callBack.runnable.presenter.mView?.toThridPayWeb(url = config + res.data.redirect)
                    } else {
                        // The QR URL and order number are stored on the runnable's pay object
                        // before the view is told to show the QR screen.
                        callBack.runnable.pay.qrcode_url = res.data.url
                        callBack.runnable.pay.dingdan = res.data.dingdan
                        callBack.runnable.presenter.mView?.toThridPayQrcode()
                    }
                } else {
                    var param: String? = null
                    if (!TextUtils.isEmpty(res.data.data)) {
                        param = res.data.data.replace("=>", "=")
                    }
                    // Lower-casing lets "POST" and "Post" match; any other method, including an
                    // empty one, takes the GET branch.
                    when(res.data.method.toLowerCase()){
                        "post"->{
                            callBack.runnable.presenter.mView?.toThridPayWeb(res.data.brower, res.data.url.replace("\\/","/"),param,res.data.method,res.data.charset)
                        }
                        else->{
                            callBack.runnable.presenter.mView?.toThridPayWebGet(res.data.brower, res.data.url.replace("\\/","/") + (if (param != null) "?$param" else ""),res.data.method,res.data.charset)
                        }
                    }
                }
                LoadingView.dismiss()
            } else {
                Toast.makeText(CommonInit.ctx, res.param, Toast.LENGTH_SHORT).show()
                LoadingView.dismiss()
            }
            // This runs after both branches, so the flag is restored whether or not the response
            // succeeded.
            callBack.runnable.presenter.doubleTouth = true
        }
    }
}
