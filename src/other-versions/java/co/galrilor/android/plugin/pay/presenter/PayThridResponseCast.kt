/*
 * Routes an already decoded response the same way as the JSON-string variant. item must be a
 * PayThrid, or the cast throws ClassCastException before any view call or flag reset.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.test.login.LoginUtil

class PayThridResponseCast internal constructor(private val callBack: PayThridCallBack, private val item: Any) : () -> Unit {

    //处理数据
    override fun invoke() {
        with(item as PayThrid) {
            if (item.msg == 0 && item.data!=null) {
                if (item.data.qrcode == 0) {
                    if (callBack.runnable.presenter.typeId == 1) {
                        // The page URL is the cached "Url-url-main" value joined directly to
                        // data.redirect, with no separator added.
                        val config: String = LoginUtil.getCacheValue("Url-url-main")
                        callBack.runnable.presenter.mView?.toThridPayWeb(url = config + item.data.redirect)
                    } else {
                        // pay is reached through the callback's runnable, so the QR URL and
                        // dingdan are set there before toThridPayQrcode runs.
                        callBack.runnable.pay.qrcode_url = item.data.url
                        callBack.runnable.pay.dingdan = item.data.dingdan
                        callBack.runnable.presenter.mView?.toThridPayQrcode()
                    }
                } else {
                    var param: String? = null
                    if (!TextUtils.isEmpty(item.data.data)) {
                        param = item.data.data.replace("=>", "=")
                    }
                    // The comparison ignores case; every method other than "post" is treated as
                    // GET.
                    when(item.data.method.toLowerCase()){
                        "post"->{
                            // POST passes the URL and the form data separately. For example, data
                            // "a=>1&b=>2" is sent as "a=1&b=2", and param stays null when data is
                            // empty.
                            callBack.runnable.presenter.mView?.toThridPayWeb(item.data.brower, item.data.url.replace("\\/","/"),param,item.data.method,item.data.charset)
                        }
                        else->{
                            callBack.runnable.presenter.mView?.toThridPayWebGet(item.data.brower, item.data.url.replace("\\/","/") + (if (param != null) "?$param" else ""),item.data.method,item.data.charset)
                        }
                    }

                }
                LoadingView.dismiss()
            } else {
                Toast.makeText(CommonInit.ctx, item.param, Toast.LENGTH_SHORT).show()
                LoadingView.dismiss()
            }
            // This is reached on success and on failure, but not when the cast at the top throws.
            callBack.runnable.presenter.doubleTouth = true
        }
    }
}
