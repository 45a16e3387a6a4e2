/*
 * Delivers the result of the price refresh request to the view of the presenter reached through
 * the runnable passed in. Each view action is wrapped in HttpUtils.post. mView is reached by safe
 * calls, so once the presenter's onDestory has cleared it, the updates do nothing.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils

import android.content.Intent
import android.util.Log

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.FlushData

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class FlushPriceCallBack(private val runnable: FlushPriceRunnable) : HttpCallBack.Stub() {

    override fun onSuccess(reqObj: String?, res: String) {
        try {
            if (FlushData::class.java == String::class.java) {
                HttpUtils.post {
                    val du = res as FlushData
                    if (du.msg==0 && du.data!==null)
                        runnable.presenter.mView?.refreshMoneyUI(du.data)
                    else
                        runnable.presenter.mView?.showToast(du.param)
                }
            } else {
                // Gson parses the body into FlushData. A msg of 0 with non-null data refreshes the
                // money display; any other result shows the server's param text.
                val du = Gson().fromJson(res, FlushData::class.java)
                HttpUtils.post {
                    if (du.msg==0 && du.data !== null)
                         runnable.presenter.mView?.refreshMoneyUI(du.data)
                    else
                        runnable.presenter.mView?.showToast(du.param)
                }
            }
        } catch (e: Exception) {
            // A malformed body from the parse above ends up here, where it is logged and shown as
            // a generic toast.
            HttpUtils.post {
                Log.d("errLog", e.message.toString());
                runnable.presenter.mView?.showToast("数据格式转换异常！")
            }
        }

    }

    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post {
            runnable.presenter.mView?.showToast(errorString)
        }
    }

    /**
     * Opens the login activity of the user plugin through RePlugin, using the shared context from
     * CommonInit.
     */
    override fun on40000Page(reqObj: String) {
        HttpUtils.post {
            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                "com.galrilor.android.plugin.user.login.LoginActivity")
        }
    }
}
