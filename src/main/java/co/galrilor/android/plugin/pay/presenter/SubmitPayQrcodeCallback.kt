/*
 * Turns each outcome of the payment-submit request into a handler object passed to HttpUtils.post.
 * A success body becomes BaseStringResult, a failure carries the error text, and the 40000 case
 * leads to login. Every one of these handlers reopens the presenter's doubleTouth gate.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.utils.HttpUtils
import com.google.gson.Gson

class SubmitPayQrcodeCallback(val task: SubmitPayQrcodeTask) : HttpCallBack.Stub() {

    override fun onSuccess(reqObj: String?, res: String) {
        try {
            if (BaseStringResult::class.java == String::class.java) {
                HttpUtils.post(SubmitPayQrcodeSuccessString(this, res))
            } else {
                // A parse error here lands in the catch, so SubmitPayQrcodeException still resets
                // the gate and the loading view.
                val data: BaseStringResult = Gson().fromJson(res, BaseStringResult::class.java)
                HttpUtils.post(SubmitPayQrcodeSuccessObject(this, data))
            }
        } catch (e: Exception) {
            HttpUtils.post(SubmitPayQrcodeException(this, e))
        }
    }

    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post(SubmitPayQrcodeFailure(this, errorString))
    }

    override fun on40000Page(reqObj: String) {
        HttpUtils.post(SubmitPayQrcodeLogin(this, reqObj))
    }
}
