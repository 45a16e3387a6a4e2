/*
 * Turns each outcome of the default-tips request into a handler object passed to HttpUtils.post. A
 * success body becomes DefaultTips, a failure carries the error text, and the 40000 case leads to
 * login.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils
import co.galrilor.android.plugin.pay.entity.DefaultTips
import com.google.gson.Gson

class GetDefaultTipsCallback(val task: GetDefaultTipsTask) : HttpCallBack.Stub() {

    override fun onSuccess(reqObj: String?, res: String) {
        try {
            if (DefaultTips::class.java == String::class.java) {
                HttpUtils.post(GetDefaultTipsSuccessString(this, res))
            } else {
                // If the body is malformed, Gson throws here and the catch below posts
                // GetDefaultTipsException instead of a success handler.
                val data: DefaultTips = Gson().fromJson(res, DefaultTips::class.java)
                HttpUtils.post(GetDefaultTipsSuccessObject(this, data))
            }
        } catch (e: Exception) {
            HttpUtils.post(GetDefaultTipsException(this, e))
        }
    }

    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post(GetDefaultTipsFailure(this, errorString))
    }

    override fun on40000Page(reqObj: String) {
        HttpUtils.post(GetDefaultTipsLogin(this, reqObj))
    }
}
