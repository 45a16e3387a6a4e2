/*
 * Loads the pay types for a pay view and passes them to it. The constructor looks up an IHttp
 * binder through RePlugin and registers itself with the view. getPayTypeByUtype builds a request
 * tagged with timeTag and runs it on ThreadPoolUtils. It sends the request through the binder, or
 * through exec when no binder was found. Each callback result goes through HttpUtils.post: on
 * success indicatorList is refilled and the view refreshes, and otherwise a toast is shown and
 * LoadingView is dismissed. onDestory removes requests under the tag and drops the binder and the
 * view.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.PayType
import co.galrilor.android.plugin.pay.entity.Type
import co.galrilor.android.plugin.pay.http.getPayTypeByUtypeReq
import co.galrilor.android.plugin.pay.jumpLogin
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class PayPresenter constructor(view: PayContract.View?):PayContract.Presenter {

    /**
     * Fixed once per presenter from its creation time; every request this instance builds carries
     * it, so onDestory can remove them by this tag.
     */
    private val timeTag :String = "getPayTypeByUtype_${System.currentTimeMillis()}"
    internal var mView: PayContract.View? = view
    private var iHttpBinder: IHttp? = null
    /**
     * Once mView is null, later posted callbacks skip the view calls, but LoadingView.dismiss and
     * jumpLogin still run.
     */
    override fun onDestory() {
        iHttpBinder?.removeHttpByTag(timeTag)
        iHttpBinder=null
        mView=null
    }

    /**
     * Returned as is by getIndicatorList, not copied, so the view sees each clear and refill.
     */
    internal var indicatorList : ArrayList<Type> = ArrayList()

    override fun getIndicatorList(): List<Type> {
        return indicatorList
    }

    init {
        // When the lookup returns null, iHttpBinder stays null and requests fall back to exec.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder");
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        mView?.setPresenter(this@PayPresenter)
    }

    override fun start() {

    }
    override fun getPayTypeByUtype() {
        // A local copy lets the worker check and use one value even if onDestory clears the field
        // meanwhile.
        val iHttpBinder = iHttpBinder
        val payTypeByUtypeReq = getPayTypeByUtypeReq(timeTag)
        try {
            ThreadPoolUtils.execute(object :Runnable{
                override fun run() {
                    val callBack = object : HttpCallBack.Stub(){
                        override fun on40000Page(reqObj: String) {

                            HttpUtils.post {
                                LoadingView.dismiss()
                                jumpLogin()
                            }

                        }

                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                // A String target takes the raw response; otherwise it is parsed as JSON
                                val payType: PayType =if(PayType::class.java==String::class.java){
                                     res as PayType
                                }else{
                                    Gson().fromJson<PayType>(res, PayType::class.java)
                                }
                                HttpUtils.post {
                                    // A msg of 0 counts as success; any other value shows param as
                                    // the message.
                                    if (payType.msg == 0) {
                                        indicatorList.clear()
                                        indicatorList.addAll(payType.data!!)
                                        mView?.refreshPayListUI()
                                    } else {
                                        LoadingView.dismiss()
                                        mView?.showToast(payType.param)
                                    }
                                }
                            } catch (e: Exception) {
                                // Reached when Gson parsing fails; the raw exception text is only
                                // logged, and the user sees a fixed message.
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

                    }
                    // Both paths report through the same callback object.
                    if(iHttpBinder==null){
                        payTypeByUtypeReq.exec(callBack)
                    }else{
                        iHttpBinder.callHttp(payTypeByUtypeReq,callBack)
                    }
                }
            })
        } catch (e: Exception) {
            // Reached only when handing the task to ThreadPoolUtils throws, and it runs on the
            // calling thread rather than through HttpUtils.post.
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
        }
    }
}
