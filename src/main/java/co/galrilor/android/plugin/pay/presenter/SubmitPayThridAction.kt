/*
 * Parses a PayThrid reply and routes the user to a web page, a QR code screen or an error toast
 * through the presenter's view, then dismisses the loading view and sets presenter.doubleTouth to
 * true. It is a ()->Unit, so it does its work when invoked, and res must parse to a non-null
 * object for the !! check to pass.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.test.login.LoginUtil
import com.google.gson.Gson

class SubmitPayThridAction(private val presenter: VirtualPayPresenter, private val pay: Pay, private val res: String) :()->Unit {
    override fun invoke() {
        val obj = Gson().fromJson(res, PayThrid::class.java)

        if (obj!!.msg == 0 && obj.data != null) {
            if (obj.data!!.qrcode == 0) {
                // With qrcode 0 and typeId 1, the value cached under Url-url-main is used as a
                // prefix to data.redirect.
                if (presenter.typeId == 1) {
                    val url = LoginUtil.getCacheValue("Url-url-main")
                    // only the url is passed, all other arguments keep their defaults
                    presenter.mView?.toThridPayWeb(url = url + obj.data!!.redirect)
                } else {
                    // The QR code url and dingdan are stored on pay before toThridPayQrcode is
                    // called.
                    pay.qrcode_url = obj.data!!.url
                    pay.dingdan = obj.data!!.dingdan
                    presenter.mView?.toThridPayQrcode()
                }
            } else {
                val param: String? = if (!TextUtils.isEmpty(obj.data!!.data))
                    obj.data!!.data.replace("=>", "=") else null
                // The method is compared in lower case, so POST and post both pass param
                // separately. Any other method appends it as a query: url p\/q with data a=>1
                // becomes p/q?a=1.
                if ("post".equals(obj.data!!.method.toLowerCase())) {
                    presenter.mView?.toThridPayWeb(obj.data!!.brower, obj.data!!.url.replace("\\/", "/"), param, obj.data!!.method, obj.data!!.charset)
                } else {
                    presenter.mView?.toThridPayWebGet(obj.data!!.brower, obj.data!!.url.replace("\\/", "/") + (if (param != null) "?$param" else ""), obj.data!!.method, obj.data!!.charset)
                }
            }
            LoadingView.dismiss()
        } else {
            presenter.mView?.showToast(obj.param)
            LoadingView.dismiss()
        }
        presenter.doubleTouth=true
    }
}
