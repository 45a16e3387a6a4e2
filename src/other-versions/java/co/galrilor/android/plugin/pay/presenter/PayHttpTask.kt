/*
 * Sends a BXRequest for a third-party payment and hands each outcome to a helper whose result is
 * queued through HttpUtils.post. A parsed PayThrid goes to payHttpSuccessParsed, a thrown
 * exception to payHttpSuccessError and a failure message to payHttpFail, each together with the
 * presenter and pay.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson

class PayHttpTask(private val iHttpBinder: IHttp?, private val bx: BXRequest, private val presenter: VirtualPayPresenter, private val pay: Pay) : Runnable {
    override fun run() {
        val callBack=object:HttpCallBack.Stub(){
            override fun onSuccess(reqObj: String?, res: String) {
                try{
                    if(PayThrid::class.java==String::class.java){
                        HttpUtils.post(payHttpSuccessString(presenter, pay, res))
                    }else{
                        // The helpers run here on the callback's thread as arguments, and only
                        // their results are posted. The Gson parse also happens here, so a
                        // malformed reply reaches the catch.
                        var jsonObj : PayThrid= Gson().fromJson(res, PayThrid::class.java)
                        HttpUtils.post(payHttpSuccessParsed(presenter, pay, jsonObj))
                    }
                }catch (e:Exception){
                    HttpUtils.post(payHttpSuccessError(presenter, pay, e))
                }

            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post(payHttpFail(presenter, pay, errorString))
            }

            // Unlike the other handlers, this one does its work inline: it dismisses loading, sets
            // doubleTouth to true and calls jumpLogin.
            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    LoadingView.dismiss()
                    presenter.doubleTouth = true
                    jumpLogin()
                }
            }
        }
        // The same callback is used whether the binder is absent (exec) or present (callHttp).
        if(null==iHttpBinder){
            bx.exec(callBack)
        }else{
            iHttpBinder.callHttp(bx, callBack)
        }
    }
}
