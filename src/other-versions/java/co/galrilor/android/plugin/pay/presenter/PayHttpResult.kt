/*
 * Applies an already parsed PayThrid reply to the pay screen. With msg 0 and data, a qrcode of 0
 * opens a web page or the QR code screen; otherwise the third-party URL opens by POST or GET. Any
 * other reply shows param. After either branch, LoadingView is dismissed and doubleTouth is set
 * back to true.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.test.login.LoginUtil

class PayHttpResult(
        private val callBack: PayHttpCallBack,
        private val result: Any?
) : () -> Unit {
    override fun invoke() {
        // result must be a PayThrid; any other value, null included, makes this cast throw.
        val thrid = result as PayThrid
        if (thrid.msg == 0 && thrid.data != null) {
            // 渠道内选择,二维码
            if (thrid.data!!.qrcode == 0) {
                // Any typeId other than 1 stores url and dingdan on callBack.runnable.pay for the
                // QR code screen.
                if (callBack.runnable.presenter.typeId == 1) {
                    // 拼接缓存的主地址与跳转路径
                    val s = LoginUtil.getCacheValue("Url-url-main")
                    callBack.runnable.presenter.mView?.toThridPayWeb(url = "$s${thrid.data!!.redirect}")
                } else {
                    callBack.runnable.pay.qrcode_url = thrid.data!!.url
                    callBack.runnable.pay.dingdan = thrid.data!!.dingdan
                    callBack.runnable.presenter.mView?.toThridPayQrcode()
                }
            } else {
                // A data value of "a=>1&b=>2" becomes "a=1&b=2"; empty data gives null, so a GET
                // URL gets no query. Each "\/" in the URL becomes "/". Any method other than post,
                // in any letter case, takes the GET path.
                val param: String? = if (!TextUtils.isEmpty(thrid.data!!.data)) thrid.data!!.data!!.replace("=>", "=") else null
                //请求方式(三方支付提交方式,例如get或post)
                when ((thrid.data!!.method as String).toLowerCase()) {
                    "post" -> callBack.runnable.presenter.mView?.toThridPayWeb(thrid.data!!.brower, thrid.data!!.url!!.replace("\\/", "/"), param, thrid.data!!.method, thrid.data!!.charset)
                    else -> callBack.runnable.presenter.mView?.toThridPayWebGet(thrid.data!!.brower, thrid.data!!.url!!.replace("\\/", "/") + (if (param != null) "?$param" else ""), thrid.data!!.method, thrid.data!!.charset)
                }
            }
            LoadingView.dismiss()
        } else {
            callBack.runnable.presenter.mView?.showToast(thrid.param)
            LoadingView.dismiss()
        }
        // If anything above throws, this line is skipped and doubleTouth keeps its old value.
        callBack.runnable.presenter.doubleTouth = true
    }
}
