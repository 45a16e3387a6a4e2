/*
 * Sends the transfer request built by sendMoneyToChildReq on a worker thread, either through the
 * host's IHttp binder or through request.exec when no binder was found. Gson parses the reply into
 * CashTransactionSuccess. Every outcome is posted back through HttpUtils.post, which shows the
 * result or a toast on the view and dismisses LoadingView. The constructor registers the presenter
 * with the view. onDestory removes work tagged "sendMoneyToChild" and drops both references.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.os.IBinder
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.CashTransactionSuccess
import co.galrilor.android.plugin.pay.http.sendMoneyToChildReq
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class CashTransactionNextPresenter(private var mView: CashTransactionNextContract.View?) : CashTransactionNextContract.Presenter{

    /**
     * Stays null when the host returns no binder, and onDestory sets it back to null.
     */
    private var iHttpBinder: IHttp? = null

    init {
        // The HTTP service is provided by the host through a RePlugin binder
        val binder: IBinder? = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        // The view must be passed in already, because a null view is never told about its
        // presenter.
        mView?.setPresenter(this)
    }

    override fun onDestory() {
        iHttpBinder?.removeHttpByTag("sendMoneyToChild")
        iHttpBinder = null
        // Any callback posted after this finds mView null, so it skips the view calls but still
        // dismisses LoadingView.
        mView = null
    }

    override fun start() {
    }

    override fun sendMoneyToChild(tk_pass: String,price: String,realname: String,username: String) {
        // msg 0 means success and hands the non-null data to the view, and data!! throws if it is
        // missing. Any other value, for example msg 3, shows param as a toast instead.
        val onResult: (CashTransactionSuccess) -> Unit = { result ->
            result.run {
                when(msg){
                    0->{
                        mView?.transactionSuccess(data!!)
                    }
                    else->{
                        mView?.showToast(param)
                    }
                }
            }
            LoadingView.dismiss()
        }
        // The worker thread uses this local copy, so nulling the field in onDestory does not
        // change a request that is already running.
        val binder = iHttpBinder
        val request: BXRequest = sendMoneyToChildReq(tk_pass,price,realname,username)
        try {
            // This try only covers handing the runnable to the pool. Errors that happen later
            // reach the view through callBack.
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (CashTransactionSuccess::class.java == String::class.java) {
                                HttpUtils.post { onResult(res as CashTransactionSuccess) }
                            } else {
                                // Malformed JSON throws here and goes to the catch below, which
                                // shows a fixed message in place of the server's.
                                val result: CashTransactionSuccess = Gson().fromJson(res, CashTransactionSuccess::class.java)
                                HttpUtils.post { onResult(result) }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message.toString())
                                mView?.showToast("\u6570\u636e\u683c\u5f0f\u8f6c\u6362\u5f02\u5e38\uff01")
                                LoadingView.dismiss()
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.showToast(errorString)
                            LoadingView.dismiss()
                        }
                    }

                    // Unlike the other branches, this one sends nothing to the view. It only
                    // closes the loading view and runs jumpLogin.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            LoadingView.dismiss()
                            jumpLogin.invoke()
                        }
                    }
                }
                if (binder == null) {
                    request.exec(callBack)
                } else {
                    binder.callHttp(request, callBack)
                }
            })
        } catch (e: Exception) {
            // This runs on the calling thread, and only when ThreadPoolUtils.execute itself
            // throws.
            mView?.showToast("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01")
            LoadingView.dismiss()
        }
    }

}
