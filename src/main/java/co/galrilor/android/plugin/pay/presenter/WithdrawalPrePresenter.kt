/*
 * Loads the bank list for binding a withdrawal card and submits a card binding. Requests go
 * through an HTTP binder fetched from RePlugin, or through request.exec when that binder is
 * missing. Each callback passes its work to HttpUtils.post before it touches the list, the loading
 * dialog or the view. The constructor registers the presenter with the view, start loads the list,
 * and onDestory cancels pending requests and drops the view, which turns the view calls of any
 * late callback into no-ops.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils

import android.util.Log

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.PayType
import co.galrilor.android.plugin.pay.entity.Type
import co.galrilor.android.plugin.pay.http.addUserBankCardReq
import co.galrilor.android.plugin.pay.http.getBankCardListReq
import co.galrilor.android.plugin.pay.jumpLogin
import co.galrilor.android.plugin.pay.utils.GET_BANK_CARD_LIST
import co.galrilor.android.plugin.pay.utils.readJson
import co.galrilor.android.plugin.pay.utils.writeJson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qihoo360.replugin.RePlugin

/**
 * 提现前绑定和获取银行列表相关操作
 */
class WithdrawalPrePresenter constructor(private var mView: WithdrawalPreContract.View?) : WithdrawalPreContract.Presenter {

    /**
     * Stays null when RePlugin returns no binder, and onDestory also sets it to null.
     */
    private var iHttpBinder: IHttp? = null
    init {
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        mView?.setPresenter(this)
    }

    /**
     * getBankList hands out this same instance, so the view sees every later clear and refill
     * without receiving a new list.
     */
    private var bankList = ArrayList<Type>()

    override fun onDestory() {
        // Cancels only the requests registered under these two tags; when the binder is null
        // nothing is cancelled.
        iHttpBinder?.removeHttpByTag("getBankCardList")
        iHttpBinder?.removeHttpByTag("addUserBankCard")
        iHttpBinder = null
        mView = null

    }

    override fun start() {
        getBankCardList()
    }

    override fun getBankList(): MutableList<Type> {
        return bankList
    }

    // 获取银行列表
    private fun getBankCardList() {
        // The cached copy fills the list before the network call, so the view has banks to show
        // even if the request fails; an empty string means no cache was read.
        var json = readJson(CommonInit.ctx, GET_BANK_CARD_LIST)
        if (json.isNotEmpty()) {
            val data = Gson().fromJson<MutableList<Type>>(json, object : TypeToken<MutableList<Type>>() {}.type)
            bankList.clear()
            bankList.addAll(data)
        }
        // The binder is copied to a local so the queued runnable keeps using the one read here,
        // even if onDestory clears the field first.
        val binder = iHttpBinder
        val request = getBankCardListReq()
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    val data = Gson().fromJson(res, PayType::class.java)
                    HttpUtils.post {
                        // A msg of 0 with non-null data is success. For example, a reply with
                        // three banks leaves four entries, the last being the added "其他银行" entry
                        // with -1 as its last argument.
                        if (data.msg == 0 && data.data != null) {
                            bankList.clear()
                            bankList.addAll(data.data)
                            bankList.add(Type("",0,0,"其他银行",-1))
                            // The cache is written only for a non-empty server list, so an empty
                            // reply never overwrites it with just the added entry.
                            if (data.data.isNotEmpty()){
                                writeJson(CommonInit.ctx,bankList.toString(),GET_BANK_CARD_LIST,false)
                            }
                            mView?.refreshBankListUI()
                        } else  {
                            mView?.showToast(data.param)
                        }
                        LoadingView.dismiss()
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
                    LoadingView.dismiss()
                }
            }

            // This is the path for the 40000 response, which closes the dialog and opens the login
            // screen through jumpLogin.
            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    LoadingView.dismiss()
                    jumpLogin.invoke()
                }
            }
        }
        // This catch covers only handing the runnable to the thread pool; outcomes of the request
        // itself arrive through the callback.
        try {
            ThreadPoolUtils.execute(Runnable {
                if (binder == null) {
                    request.exec(callBack)
                } else {
                    binder.callHttp(request, callBack)
                }
            })
        } catch (e: Exception) {
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
        }

    }


    /**
     * 绑定银行卡
     * @param realname 开户名
     * @param card_num 卡号
     * @param type 所属银行
     * @param card_sheng 开户支行
     * @param address 开户银行所在地
     * @param tk_pass 提款密码
     * @param more_bank 是否为其它银行
     */
    override fun addUserBankCard(
        realname: String,
        card_num: String,
        type: String,
        card_sheng: String,
        address: String,
        tk_pass: String,
        more_bank: String
    ) {
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    val data = Gson().fromJson(res, BaseStringResult::class.java)
                    HttpUtils.post {
                        // On success the loading dialog is not dismissed here, and bindSuccess is
                        // left to react; only the failure branches dismiss it in this callback.
                        if (data.msg == 0) {
                            mView?.bindSuccess()
                        } else {
                            LoadingView.dismiss()
                            mView?.showToast(data.param)
                        }
                    }
                } catch (e: Exception) {
                    HttpUtils.post {
                        Log.d("errLog", e.message.toString())
                        LoadingView.dismiss()
                        mView?.showToast("提交失败")
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    LoadingView.dismiss()
                    mView?.showToast("提交失败")
                }
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    LoadingView.dismiss()
                    jumpLogin.invoke()
                }
            }
        }
        // Dispatch works as in getBankCardList: binder.callHttp when the plugin binder exists,
        // otherwise request.exec, both run on ThreadPoolUtils.
        val binder = iHttpBinder
        val request = addUserBankCardReq(realname, card_num, type, card_sheng, address, tk_pass, more_bank)
        try {
            ThreadPoolUtils.execute(Runnable {
                if (binder == null) {
                    request.exec(callBack)
                } else {
                    binder.callHttp(request, callBack)
                }
            })
        } catch (e: Exception) {
            // Reached only if handing the runnable to the thread pool throws, so the user still
            // gets the same "提交失败" message as a failed request.
            LoadingView.dismiss()
            mView?.showToast("提交失败")
        }
    }
}
