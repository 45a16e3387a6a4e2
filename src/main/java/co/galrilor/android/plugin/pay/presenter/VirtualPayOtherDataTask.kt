/*
 * Fetches pay data for VirtualPayPresenter and feeds the reply back to it. run builds an
 * HttpCallBack.Stub and sends bx through iHttpBinder, or with bx.exec when that is null. The
 * presenter is touched only inside blocks handed to HttpUtils.post. A good PayDetails replaces
 * virtualList and refreshes the view; every other outcome dismisses LoadingView and then shows a
 * toast or jumps to login.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import android.util.Log
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.PayDetails
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson

class VirtualPayOtherDataTask(
        private val iHttpBinder: IHttp?,
        private val bx:BXRequest,
        private val presenter: VirtualPayPresenter) : Runnable {
    override fun run() {
        val callBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    when {
                        String::class.java == PayDetails::class.java -> {
                            HttpUtils.post {
                                val details = res as PayDetails
                                if (details.msg == 0 && details.data != null) {
                                    presenter.virtualList.clear()
                                    presenter.virtualList.addAll(details.data!!)
                                    presenter.mView?.refreshPayListUI()
                                } else {
                                    presenter.mView?.showToast(details.param)
                                    LoadingView.dismiss()
                                }
                            }
                        }
                        else -> {
                            // Parsing happens here, outside HttpUtils.post, so a malformed body
                            // throws into the catch below rather than inside the posted block.
                            val details: PayDetails = Gson().fromJson<PayDetails>(res, PayDetails::class.java)
                            HttpUtils.post {
                                // Success needs msg 0 and non-null data. The list is cleared
                                // before addAll, so the reply replaces the old entries instead of
                                // being appended to them.
                                if (details.msg == 0 && details.data != null) {
                                    presenter.virtualList.clear()
                                    presenter.virtualList.addAll(details.data!!)
                                    presenter.mView?.refreshPayListUI()

                                } else {
                                    presenter.mView?.showToast(details.param)
                                    LoadingView.dismiss()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception raised in the try lands here. It is logged under errLog, and
                    // the user sees a generic format error toast.
                    HttpUtils.post {
                        Log.d("errLog", e.message.toString())
                        presenter.mView?.showToast("数据格式转换异常！")
                        LoadingView.dismiss()
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    presenter.mView?.showToast(errorString)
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
        // With no binder the request runs through the exec extension; otherwise the same callback
        // goes to IHttp.callHttp.
        if (iHttpBinder == null) {
            bx.exec(callBack)
        } else {
            iHttpBinder.callHttp(bx, callBack)
        }

    }
}
