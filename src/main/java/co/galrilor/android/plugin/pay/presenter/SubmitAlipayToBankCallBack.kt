/*
 * Handles the reply to an Alipay-to-bank submission and does all of its view work inside blocks
 * passed to HttpUtils.post. A successful reply is parsed as AliPayToBankType and then either opens
 * a third-party page through toThridPayWebGet or shows the server's param text. Failures show a
 * toast, and login-required replies jump to login. Every outcome closes LoadingView.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils
import android.text.TextUtils
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.AliPayToBankType
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson

class SubmitAlipayToBankCallBack(private val runnable: SubmitAlipayToBankRunnable) :
    HttpCallBack.Stub() {
    override fun onSuccess(reqObj: String?, res: String) {
        try {

            if (AliPayToBankType::class.java == String::class.java) {
                HttpUtils.post {
                    val text = Gson().fromJson(res, AliPayToBankType::class.java)
                    // Success needs msg equal to 0 and a non-null data url; anything else falls
                    // through to showing the param text as a toast.
                    if (text.msg == 0 && text.data?.url != null) {
                        var agrs: String? = null
                        if (!TextUtils.isEmpty(text.data.url)) {
                            agrs = text.data.url.replace("=>", "=")
                        }


                        // The url is known to be non-null here, so agrs stays null only when the
                        // url is empty, and then the page opens with an empty target.
                        runnable.presenter.mView?.toThridPayWebGet(
                            text.data.brower,
                            (agrs ?: "").replace("\\/", "/"),
                            text.data.method, text.data.charset
                        )
                        LoadingView.dismiss()

                    } else {
                        LoadingView.dismiss()

                        runnable.presenter.mView?.showToast(text.param)
                    }
                }
            } else {
                // In this branch the body is parsed before posting, so a malformed response throws
                // here and reaches the catch below.
                val text = Gson().fromJson(res, AliPayToBankType::class.java)
                HttpUtils.post {
                    if (text.msg == 0 && text.data?.url != null) {
                        var agrs: String? = null
                        if (!TextUtils.isEmpty(text.data.url)) {
                            // "=>" pairs in the url are rewritten as "=" to form its query
                            // arguments. For example, "a=>1" becomes "a=1".
                            agrs = text.data.url.replace("=>", "=")
                        }
                        // The target is the rewritten url with "\/" turned into "/".
                        runnable.presenter.mView?.toThridPayWebGet(
                            text.data.brower,
                            (agrs ?: "").replace("\\/", "/"),
                            text.data.method, text.data.charset
                        )
                        LoadingView.dismiss()
                    } else {
                        LoadingView.dismiss()

                        runnable.presenter.mView?.showToast(text.param)
                    }
                }
            }
        } catch (e: Exception) {
            // The exception message is logged under the errLog tag, then the user sees a fixed
            // error toast and the loading view is closed.
            HttpUtils.post {
                Log.d("errLog", e.message.toString())
                runnable.presenter.mView?.showToast("数据格式转换异常！")
                LoadingView.dismiss()
            }
        }
    }

    /**
     * On failure the raw error text is shown as a toast and the loading view is closed.
     */
    override fun onFail(reqObj: String?, errorString: String) {

        HttpUtils.post {
            runnable.presenter.mView?.showToast(errorString)
            LoadingView.dismiss()
        }
    }

    override fun on40000Page(reqObj: String) {

        // The loading view is closed before jumping to login, so it does not stay on screen.
        HttpUtils.post {
            LoadingView.dismiss()
            jumpLogin()
        }
    }
}
