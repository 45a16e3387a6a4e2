/*
 * Loads withdrawal info on start, keeps the returned bank cards for the view, and later submits a
 * withdrawal with a card id, password and amount. Both requests run on a pool thread. They go
 * through the plugin HTTP binder when one was found at construction, and through exec otherwise.
 * Every result is handed back through HttpUtils.post, where the view and LoadingView are touched.
 * Each request carries a tag fixed at construction; onDestory uses these tags to remove pending
 * calls before dropping the binder and the view, so later callbacks find view calls turned into
 * no-ops.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.Card
import co.galrilor.android.plugin.pay.entity.TkPrice
import co.galrilor.android.plugin.pay.http.getTkPriceReq
import co.galrilor.android.plugin.pay.http.getTkPriceWhereReq
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import java.util.UUID

class WithdrawalPresenter(private var mView: WithdrawalContract.View?): WithdrawalContract.Presenter {

    /**
     * Tags end with the construction time in milliseconds, so presenters created at different
     * milliseconds remove only their own requests via removeHttpByTag.
     */
    private val getTkPriceWhere_tag = "getTkPriceWhere_" + System.currentTimeMillis()
    private val getTkPrice_tag = "getTkPrice_" + System.currentTimeMillis()
    /**
     * Stays null when the binder lookup fails, and is set to null again by onDestory; either way
     * requests then fall back to exec.
     */
    private var iHttpBinder: IHttp? = null

    init {
        // The binder is looked up by plugin name and binder name, and wrapped with asInterface
        // only when the lookup returns non-null.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null)
            iHttpBinder = IHttp.Stub.asInterface(binder)

        // Registers itself with the view so the view can call start and getTkPrice.
        mView?.setPresenter(this)
    }

    override fun onDestory() {
        // Both tagged requests are removed before the binder is dropped; a second onDestory finds
        // it null and skips this block.
        if (iHttpBinder != null) {
            iHttpBinder?.removeHttpByTag(getTkPriceWhere_tag)
            iHttpBinder?.removeHttpByTag(getTkPrice_tag)
            iHttpBinder = null
        }
        mView = null
    }

    override fun start() {
        getTkPriceWhere()
    }

    /**
     * getCardList returns this same instance, so holders of the list see later refills made by
     * handleTkPrice.
     */
    private var myCardList = arrayListOf<Card>()
    override fun getCardList(): List<Card> {
        return myCardList
    }

    // Handles the parsed withdrawal info: fills the bound card list or reacts to the error code
    private fun handleTkPrice(price: TkPrice) {
        // Success needs both msg 0 and non-null data; msg 0 with null data falls into the else
        // branch and shows param as a toast.
        if (price.msg == 0 && price.data != null) {
            myCardList.clear()
            // The list is cleared first, so repeated loads replace the cards instead of appending
            // duplicates.
            myCardList.addAll(price.data!!.banklist)

            mView?.refreshUI(price.data)
            mView?.isShowUpdateNetWork(false)
        } else {
            // For msg 41012 the WithdrawalPreActivity is opened from the common context and this
            // view is finished; the toast below is still shown.
            if (price.msg == 41012) {
                RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.pay", "co.galrilor.android.plugin.pay.activity.WithdrawalPreActivity")
                mView?.thisFinish()
            }
            LoadingView.dismiss()
            mView?.showToast(price.param)
        }
    }

    private fun getTkPriceWhere(){
        // The local copy, read on the calling thread, is what the pool task uses, even if
        // onDestory nulls the field before the task runs.
        val iHttpBinder = iHttpBinder
        val tkPriceWhereReq = getTkPriceWhereReq(getTkPriceWhere_tag)
        // This catch covers only exceptions thrown while scheduling the task; parse errors inside
        // the callback are caught by the inner try.
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (TkPrice::class.java == String::class.java) {
                                HttpUtils.post {
                                    val price = res as TkPrice
                                    handleTkPrice(price)
                                }
                            } else {
                                // Parsing runs on the callback's thread; only the handling is
                                // posted.
                                val result: TkPrice = Gson().fromJson(res, TkPrice::class.java)
                                HttpUtils.post {
                                    handleTkPrice(result)
                                }
                            }
                        } catch (e: Exception) {
                            // A parse failure dismisses loading and asks the view to show its
                            // network-retry state, as a scheduling failure does below.
                            HttpUtils.post {
                                Log.d("errLog", e.message.toString())
                                mView?.showToast("数据格式转换异常！")
                                LoadingView.dismiss()
                                mView?.isShowUpdateNetWork(true)
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.showToast(errorString)
                            LoadingView.dismiss()
                        }
                    }

                    // This callback dismisses loading and calls jumpLogin instead of showing any
                    // message.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            LoadingView.dismiss()
                            jumpLogin()
                        }
                    }
                }

                if (iHttpBinder == null) exec(tkPriceWhereReq, callBack) else iHttpBinder.callHttp(tkPriceWhereReq, callBack)
            })
        } catch (e: Exception) {
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
            mView?.isShowUpdateNetWork(true)
        }
    }

    override fun getTkPrice(bankid: String, tk_pass: String, price: String) {
        val iHttpBinder = iHttpBinder
        // Each submission gets a fresh random UUID, so two calls with the same card, password and
        // amount still send different values.
        val tkPriceReq = getTkPriceReq(getTkPrice_tag, bankid, tk_pass, price, "${UUID.randomUUID()}")
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (BaseStringResult::class.java == String::class.java) {
                                HttpUtils.post {
                                    val result = res as BaseStringResult
                                    // For msg 0 only tkPriceSuccess is called; any other msg
                                    // dismisses loading and shows param.
                                    if (result.msg == 0) {
                                        mView?.tkPriceSuccess()
                                    } else {
                                        LoadingView.dismiss()
                                        mView?.showToast(result.param)
                                    }
                                }
                            } else {
                                val result: BaseStringResult = Gson().fromJson(res, BaseStringResult::class.java)
                                HttpUtils.post {
                                    if (result.msg == 0) {
                                        mView?.tkPriceSuccess()
                                    } else {
                                        LoadingView.dismiss()
                                        mView?.showToast(result.param)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Unlike the info request, failures here never call
                            // isShowUpdateNetWork.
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

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            LoadingView.dismiss()
                            jumpLogin()
                        }
                    }
                }

                // The same fallback applies: exec is used when no binder was captured.
                if (iHttpBinder == null) exec(tkPriceReq, callBack) else iHttpBinder.callHttp(tkPriceReq, callBack)
            })
        } catch (e: Exception) {
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
        }
    }

}
