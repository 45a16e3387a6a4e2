/*
 * Runnable that sends a bank submit request and posts each outcome through HttpUtils.post to a
 * bankSubmitOn* helper. It uses the IHttp binder when one is given and otherwise falls back to
 * bx.exec. Gson parses successful replies into BaseStringResult, and parse errors go to
 * bankSubmitOnError.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import com.google.gson.Gson

class BankSubmitPayCompanyHttpRunnable(
    private val iHttpBinder: IHttp?, private val bx: BXRequest,
    private val presenter: BankPresenter,
    otherPresenter: BankPresenter,thirdPresenter: BankPresenter
) : Runnable {

    override fun run() {
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if (BaseStringResult::class.java == String::class.java) {
                        HttpUtils.post(
                            bankSubmitOnRawSuccess(
                            this,
                            res
                        )
                        )
                    } else {
                        val result: BaseStringResult =Gson().fromJson(res,BaseStringResult::class.java)
                        // Inside the object expression, this is the HttpCallBack stub and not the
                        // runnable, so the helpers receive the callback.
                        HttpUtils.post(bankSubmitOnParsedSuccess(this, result))
                    }
                } catch (e: Exception) {
                    HttpUtils.post(bankSubmitOnError(this, e))
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post(bankSubmitOnFail(this, errorString))
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post(bankSubmitOnLogin(this, reqObj))
            }
        }
        // The early return keeps the two paths apart. Because iHttpBinder is a val, the null check
        // also lets the call below run without a safe call.
        if (iHttpBinder == null) {
            bx.exec(callBack)
            return
        }
        iHttpBinder.callHttp(bx, callBack)
    }

}
