/*
 * Runs one payment QR-code HTTP request and sends each callback outcome back to a QRCodePresenter
 * as an action posted through HttpUtils.post. The success path parses the response with Gson into
 * a BaseStringResult. Failures and the on40000Page case each post their own matching action. The
 * request goes through the IHttp binder when one is given, and through exec otherwise.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import com.google.gson.Gson

class SubmitPayQrcodeHttpRunnable(private val iHttpBinder: IHttp?, private val request: BXRequest, private val presenter: QRCodePresenter) : Runnable {
    override fun run() {

            val callBack = object : HttpCallBack.Stub() {
                override fun onSuccess(reqObj: String?, res: String) {

                    try {
                        if (BaseStringResult::class.java == String::class.java) {
                            HttpUtils.post(ShowResultAction(presenter, res))
                        } else {
                            val result = Gson().fromJson<BaseStringResult>(res, BaseStringResult::class.java) as BaseStringResult
                            HttpUtils.post(ShowParsedAction(presenter, result))
                        }
                    } catch (e: Exception) {
                        // Any exception thrown while handling the response, such as a body Gson
                        // cannot parse, lands here, so the presenter gets an error action rather
                        // than the exception leaving the callback.
                        HttpUtils.post(ShowErrorAction(presenter, e))
                    }

                }

                override fun onFail(reqObj: String?, errorString: String) {

                    HttpUtils.post(ShowFailAction(presenter, errorString))
                }

                override fun on40000Page(reqObj: String) {

                    HttpUtils.post(ShowPage40000Action(presenter, reqObj))
                }
            }

        // Without a bound remote service, run the request in-process
        if (iHttpBinder == null) {
        exec(request, callBack)
        } else {
            iHttpBinder.callHttp(request, callBack)
        }

    }
}
