/*
 * Presenter for a bank payment screen that loads a list of Bank entries and submits a company
 * payment. Each request goes through an IHttp binder fetched from another RePlugin plugin, or,
 * when no binder was found, runs by executing the BXRequest directly. Both requests start on
 * ThreadPoolUtils, and their HttpCallBack results reach the view only inside HttpUtils.post
 * blocks. The view and the binder are shared state that onDestory clears, so a late callback finds
 * mView null and its view calls do nothing. The doubleTouth flag lets one submit run at a time,
 * and the callbacks set it back when the submit ends.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Context
import android.os.IBinder
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.Bank
import co.galrilor.android.plugin.pay.http.bank_listReq
import co.galrilor.android.plugin.pay.http.submitPayCompanyHttp
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qihoo360.replugin.RePlugin
import org.json.JSONObject

class BankPresenter : BankContract.Presenter {
    /**
     * Nullable so that onDestory can drop the view; every use goes through a safe call.
     */
    private var mView: BankContract.View?
    private var iHttpBinder: IHttp? = null
    // Blocks a second submit until the running one has finished
    private var doubleTouth = false

    constructor(mView: BankContract.View?) {
        this.mView = mView
        // Looks up the binder by plugin name and binder name; a null result leaves iHttpBinder
        // null, and requests then fall back to BXRequest.exec.
        var binder: IBinder? = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        this.mView?.setPresenter(this)
        // Submits are accepted only from here on, since the field starts as false.
        doubleTouth = true
    }

    override fun start() {

    }

    override fun bank_list(context: Context) {
        // The property is copied into a local val so Kotlin can smart-cast it at the null check
        // below, and so the background task keeps the binder it started with if onDestory nulls
        // the property meanwhile.
        val iHttpBinder = this.iHttpBinder
        val bXRequest = bank_listReq()
        try {
            ThreadPoolUtils.execute {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            // Chooses how res becomes a BaseStringResult: cast it directly when
                            // the classes match, otherwise parse the JSON text with Gson in the
                            // else branch.
                            if (BaseStringResult::class.java as Class<*> == String::class.java) {
                                HttpUtils.post {
                                    val resString = res as BaseStringResult
                                    resString.let {
                                        // The result is turned back into JSON so that msg and data
                                        // can be read as text; optString renders a numeric msg of
                                        // 0 as "0", so 0 and "0" both pass this check.
                                        var jsonStr = Gson().toJson(it)
                                        var resJson = JSONObject(jsonStr)
                                        // Any other msg value leaves the screen unchanged, with no
                                        // toast and no list refresh.
                                        if ("0" == resJson.optString("msg")) {
                                            val data = resJson.optString("data")
                                            // The TypeToken carries the generic type, so Gson
                                            // builds Bank objects for each element of data.
                                            val bankList = Gson().fromJson<ArrayList<Bank>>(
                                                data,
                                                object : TypeToken<ArrayList<Bank>>() {}.type
                                            )
                                            mView?.refreshBankListDatas(bankList)
                                        }
                                    }
                                }
                            } else {
                                val resObject = Gson().fromJson(res, BaseStringResult::class.java)
                                HttpUtils.post {
                                    resObject?.let {
                                        var jsonStr = Gson().toJson(it)
                                        var resJson = JSONObject(jsonStr)
                                        if ("0" == resJson.optString("msg")) {
                                            val data = resJson.optString("data")
                                            val bankList = Gson().fromJson<ArrayList<Bank>>(
                                                data,
                                                object : TypeToken<ArrayList<Bank>>() {}.type
                                            )
                                            mView?.refreshBankListDatas(bankList)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message.toString())
                                mView?.showToast("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.showToast(errorString)
                        }
                    }

                    // This callback's reqObj is a non-null String, unlike the other two.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            jumpLogin()
                        }
                    }
                }
                // A null local binder means the plugin binder was never found or was cleared, so
                // the request is executed in this process instead.
                if (iHttpBinder == null) {
                    bXRequest.exec(callBack)
                } else {
                    iHttpBinder.callHttp(bXRequest, callBack)
                }
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Cancels binder calls tagged "submitPayCompany", then drops the binder and the view so later
     * callbacks cannot reach a destroyed screen.
     */
    override fun onDestory() {
        iHttpBinder?.removeHttpByTag("submitPayCompany")
        iHttpBinder = null
        this.mView = null
    }

    override fun submitPayCompany(
        pay_id: Int,
        card_name: String,
        time: String,
        price: String,
        bank_type: String
    ) {
        // A second tap while a submit is running is ignored with no message; the flag is cleared
        // before any work starts.
        if (doubleTouth) {
            doubleTouth = false
            val iHttpBinder = this.iHttpBinder
            val bXRequest: BXRequest =
                submitPayCompanyHttp(pay_id, card_name, time, price, bank_type)
            try {
                ThreadPoolUtils.execute {
                    val callBack = object : HttpCallBack.Stub() {
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                if (BaseStringResult::class.java as Class<*> == String::class.java) {
                                    HttpUtils.post {
                                        val resString = res as BaseStringResult
                                        // Here msg is compared as an Int: 0 reports success to the
                                        // view, and any other value shows param as a toast.
                                        if (resString.msg == 0) {
                                            mView?.payPriceSuccess()
                                        } else {
                                            mView?.showToast(resString.param)
                                        }
                                        // The flag is reset and the loading dialog closed only
                                        // after the view has been told the outcome.
                                        doubleTouth = true
                                        LoadingView.dismiss()
                                    }
                                } else {
                                    val resObject = Gson().fromJson(res, BaseStringResult::class.java)
                                    HttpUtils.post {
                                        var result = resObject as BaseStringResult
                                        if (result.msg == 0) {
                                            mView?.payPriceSuccess()
                                        } else {
                                            mView?.showToast(result.param)
                                        }
                                        doubleTouth = true
                                        LoadingView.dismiss()
                                    }
                                }
                            } catch (e: Exception) {
                                HttpUtils.post {
                                    //默认的数据转化异常，例如是类型转化异常等
                                    Log.d("errLog", e.message.toString())
                                    mView?.showToast("数据格式转换异常！")
                                    doubleTouth = true
                                    LoadingView.dismiss()
                                }
                            }
                        }

                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                                mView?.showToast(errorString)
                                doubleTouth = true
                                LoadingView.dismiss()
                            }
                        }

                        // Closes the loading dialog and re-enables submit before leaving for
                        // login.
                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                LoadingView.dismiss()
                                doubleTouth = true
                                jumpLogin()
                            }
                        }
                    }
                    if (iHttpBinder == null) {
                        bXRequest.exec(callBack)
                    } else {
                        iHttpBinder.callHttp(bXRequest, callBack)
                    }
                }
            }catch (e:Exception)  {
                this.mView?.showToast("请求失败，请重试！")
                doubleTouth = true
                LoadingView.dismiss()
            }
        }
    }

}
