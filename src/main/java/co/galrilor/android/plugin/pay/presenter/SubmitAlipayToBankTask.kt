/*
 * Sends a BXRequest and turns its JSON reply into either a third-party payment page opened through
 * the presenter's view or a toast, then dismisses the loading view. run builds one HttpCallBack:
 * onSuccess parses the reply as AliPayToBankType, onFail toasts the error text and on40000Page
 * calls jumpLogin. The request goes through the IHttp binder when one is given and through bx.exec
 * otherwise. All view and LoadingView work is handed to HttpUtils.post rather than done directly
 * in the handlers.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import android.text.TextUtils
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.AliPayToBankType
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson

class SubmitAlipayToBankTask(private val iHttpBinder: IHttp?, private val bx: BXRequest, private val presenter: VirtualPayPresenter) : Runnable {
    override fun run() {
        // One callback object serves both transport paths chosen at the end of run, so its three
        // handlers are the only places the reply is acted on.
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if(AliPayToBankType::class.java==String::class.java){
                        HttpUtils.post {
                            var obj: AliPayToBankType? = Gson().fromJson(res, AliPayToBankType::class.java)
                            // A usable reply needs msg equal to 0 plus non-null data and data.url;
                            // any other reply falls through to dismissing the loading view and
                            // toasting obj.param.
                            if (obj!!.msg == 0 && obj.data!=null && obj.data!!.url != null) {
                                var param: String? = null
                                // An empty url leaves param null, so the view is handed an empty
                                // string as the address.
                                if (!TextUtils.isEmpty(obj.data!!.url)) {
                                    param = obj.data!!.url.replace("=>", "=")
                                }
                                presenter.mView?.toThridPayWebGet(obj.data!!.brower, (param ?: "").replace("\\/", "/"), obj.data!!.method, obj.data!!.charset)
                                LoadingView.dismiss()
                                return@post
                            }
                            LoadingView.dismiss()
                            if (null != presenter.mView) {
                                presenter.mView?.showToast(obj.param)
                            }
                        }
                    }else{
                        // In this branch the reply is parsed before posting, so a Gson parse
                        // failure is thrown inside the try and handled by the catch below.
                        val obj: AliPayToBankType = Gson().fromJson(res, AliPayToBankType::class.java)
                        HttpUtils.post {
                            if (obj.msg == 0 && obj.data!=null && obj.data!!.url != null) {
                                var param: String? = null
                                if (!TextUtils.isEmpty(obj.data!!.url)) {
                                    // "=>" separators in the url become "=" to form its query
                                    // string, so "a=>1" becomes "a=1".
                                    param = obj.data!!.url.replace("=>", "=")
                                }
                                // Escaped "\/" in the rewritten url is unescaped, so "a\/b"
                                // becomes "a/b".
                                presenter.mView?.toThridPayWebGet(obj.data!!.brower, (param ?: "").replace("\\/", "/"), obj.data!!.method, obj.data!!.charset)
                                LoadingView.dismiss()
                                return@post
                            }
                            // The loading view is dismissed even when mView is null and no toast
                            // can be shown.
                            LoadingView.dismiss()
                            if (null != presenter.mView) {
                                presenter.mView?.showToast(obj.param)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception caught here leads to a fixed toast message, and its message is
                    // logged under the errLog tag; an exception without a message logs the text
                    // null.
                    HttpUtils.post {
                        Log.d("errLog", e.message.toString())
                        if (null != presenter.mView) {
                            presenter.mView?.showToast("数据格式转换异常！")
                        }
                        LoadingView.dismiss()
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    if (null != presenter.mView) {
                        presenter.mView?.showToast(errorString)
                    }
                    LoadingView.dismiss()
                }

            }

            // This handler only dismisses the loading view and calls jumpLogin; nothing from the
            // reply is shown.
            override fun on40000Page(reqObj: String) {
                HttpUtils.post {
                    LoadingView.dismiss()
                    jumpLogin()
                }
            }

        }
        // Without a binder the request runs through the exec extension; with one it is passed to
        // callHttp, with the same callback in both cases.
        if (null == iHttpBinder) {
            bx.exec(callBack)
        } else {
            iHttpBinder.callHttp(bx, callBack)
        }
    }
}
