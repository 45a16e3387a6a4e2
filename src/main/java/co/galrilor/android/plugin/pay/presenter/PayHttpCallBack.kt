/*
 * Receives the result of a pay request and hands each outcome to HttpUtils.post as an action
 * object that carries this callback. A successful body is parsed with Gson into PayThrid, a
 * failure passes its error text, and a login-required reply passes the request object.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils
import co.galrilor.android.plugin.pay.entity.PayThrid
import com.google.gson.Gson

class PayHttpCallBack(val runnable: PayHttpRunnable) : HttpCallBack.Stub() {
    override fun onSuccess(reqObj: String?, res: String) {
        try {

            if (PayThrid::class.java == String::class.java) {
                HttpUtils.post(PayHttpStringAction(this, res))

            } else {
                HttpUtils.post(
                    PayHttpObjectAction(
                        this, Gson().fromJson(
                            res,
                            PayThrid::class.java
                        )
                    )
                )

            }
        } catch (e: Exception) {
            // Any exception thrown while parsing or posting is posted as its own action, so the
            // outcome still goes through HttpUtils.
            HttpUtils.post(PayHttpExceptionAction(this, e))
        }
    }

    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post(PayHttpFailAction(this, errorString))
    }

    override fun on40000Page(reqObj: String) {
        HttpUtils.post(PayHttpLoginRequired(this, reqObj))
    }
}
