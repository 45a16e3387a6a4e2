/*
 * Runs one request for a PayType as a Runnable, sending it through the given IHttp when present
 * and otherwise through exec. Each outcome is handed to HttpUtils.post: a parsed result goes to
 * the request's onSuccess, a parse error to its exception handler, a failure to a toast on the
 * presenter's view, and the 40000 case to the login jump.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.PayType
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson

class BankCardCoverHttpTask(
    private val iHttpBinder: IHttp?,
    private val bx: BXRequest,
    private val presenter: WithdrawalPrePresenter,
    presenter1: WithdrawalPrePresenter
) : Runnable {

    override fun run() {
           val callBack = object : HttpCallBack.Stub() {
               override fun onSuccess(reqObj: String?, res: String) {
                   try {
                       // A String target receives the raw response, anything else is parsed from JSON
                       val bean = if (String::class.java == PayType::class.java) {
                           res
                       } else {
                           // A malformed body throws here, so the catch below reports it through
                           // bx.exception instead of onSuccess.
                           Gson().fromJson(res, PayType::class.java) as PayType
                       }
                       HttpUtils.post {
                           bx.onSuccess(bean)
                       }

                   } catch (e: Exception) {
                       HttpUtils.post {
                           bx.exception(reqObj, e)
                       }
                   }
               }

               override fun onFail(reqObj: String?, errorString: String) {
                   HttpUtils.post {
                       presenter.mView?.showToast(errorString)
                       // The loading indicator is dismissed here and on the 40000 path, but not in
                       // the success branch.
                       LoadingView.dismiss()
                   }
               }

               override fun on40000Page(reqObj: String) {
                   HttpUtils.post {
                       LoadingView.dismiss()
                       jumpLogin.invoke()

                   }
               }
           }
           // A null binder falls back to the exec extension with the same callback.
           if (iHttpBinder == null) {
               exec(bx, callBack)
           } else {
               this.iHttpBinder.callHttp(bx, callBack)
           }

    }
}
