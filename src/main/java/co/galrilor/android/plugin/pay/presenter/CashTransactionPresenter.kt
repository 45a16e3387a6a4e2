/*
 * Looks up a user by name over HTTP and reports the outcome to a view. The constructor tries to
 * fetch a remote IHttp binder from the http plugin through RePlugin, then registers itself with
 * the view. tradGetUserInfo builds the request, queues the work on a thread pool, and sends it
 * through the binder or through exec. Each callback outcome is posted through HttpUtils.post,
 * where it forwards a TradUser to jumpNext, shows a toast or calls jumpLogin, and dismisses
 * LoadingView. onDestory removes requests tagged "TradGetUserInfo" and clears the binder and view,
 * so later callbacks skip their view calls.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.CashTransaction
import co.galrilor.android.plugin.pay.entity.TradUser
import co.galrilor.android.plugin.pay.http.tradGetUserInfoReq
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class CashTransactionPresenter(mView: CashTransactionContract.View?) : CashTransactionContract.Presenter {
    /**
     * Nullable so onDestory can release the view; every callback reaches it through a safe call.
     */
    var mView: CashTransactionContract.View? = null
    private var iHttpBinder: IHttp? = null

    init {
        this.mView = mView
        // If fetchBinder returns null, iHttpBinder stays null and tradGetUserInfo sends requests
        // through exec instead.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (null != binder) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        mView?.setPresenter(this)
    }

    override fun start() {

    }

    override fun onDestory() {
        iHttpBinder?.removeHttpByTag("TradGetUserInfo")
        iHttpBinder = null
        mView = null
    }

    override fun tradGetUserInfo(username: String) {
        // The local copy keeps the binder seen at call time for the queued task, even if onDestory
        // clears the field first.
        val iHttpBinder = this.iHttpBinder
        val requestBase = tradGetUserInfoReq(username)
        try {
            ThreadPoolUtils.execute {
                val httpCallBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            val data: CashTransaction
                            if (CashTransaction::class.java == String::class.java) {
                                data = res as CashTransaction
                                HttpUtils.post {
                                    if (data.msg == 0) {
                                        mView?.jumpNext(data.data as TradUser)
                                    } else {
                                        mView?.showToast(data.param)
                                    }
                                    LoadingView.dismiss()
                                }
                            } else {
                                // A Gson parse error or a null result from the !! lands in the
                                // catch below, which shows the fixed format-error toast.
                                data = Gson().fromJson(res, CashTransaction::class.java)!!
                                HttpUtils.post {
                                    // A msg of 0 means success and data.data goes to jumpNext; any
                                    // other value shows param as the message.
                                    if (data.msg == 0) {
                                        mView?.jumpNext(data.data as TradUser)
                                    } else {
                                        mView?.showToast(data.param)
                                    }
                                    LoadingView.dismiss()
                                }
                            }

                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message.toString())
                                mView?.showToast("数据格式转换异常！")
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

                    // This branch skips the toast, closes the loading view and calls jumpLogin.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            LoadingView.dismiss()

                            jumpLogin()
                        }
                    }
                }
                if (null == iHttpBinder) {
                    exec(requestBase, httpCallBack)
                } else {
                    iHttpBinder.callHttp(requestBase, httpCallBack)
                }
            }
        } catch (e: Exception) {
            // Both failure paths dismiss LoadingView, so the spinner does not stay on screen.
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
        }

    }

}
