/*
 * Sends one HTTP request for a TkPrice and reports the outcome to the presenter's view. With no
 * IHttp binder the request goes through exec, and otherwise through iHttpBinder.callHttp. Both
 * paths use the same HttpCallBack.Stub logic. On success the response is parsed with Gson and
 * passed to responeTkPrice. On failure the view shows a toast and gets isShowUpdateNetWork(true),
 * and on40000Page leads to jumpLogin. Every view action is handed to HttpUtils.post and reads
 * presenter.mView through a safe call, so a null view skips it.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.TkPrice
import co.galrilor.android.plugin.pay.jumpLogin
import com.google.gson.Gson

/**
 * bx is sent unchanged, and presenter supplies the mView used by every callback.
 */
class TkPriceHttpRunnable(
    private val iHttpBinder: IHttp?,
    private val bx: BXRequest,
    private val presenter: WithdrawalPresenter,
    presenter1: WithdrawalPresenter
) : Runnable {

    /**
     * run only starts the request; results arrive later through the callback methods below.
     */
    override fun run() {

        // A null binder selects exec(bx, …). In the else branch Kotlin smart-casts the private val
        // iHttpBinder to non-null.
        if (iHttpBinder == null) {
            exec(bx, object : HttpCallBack.Stub() {

                override fun onSuccess(reqObj: String?, res: String) {
                    try {
                        when(TkPrice::class.java as Class<*>){
                            String::class.java->{
                                HttpUtils.post {
                                    presenter.mView?.responeTkPrice(res as TkPrice)
                                }
                            }
                            else->{
                                // Gson maps the JSON in res onto TkPrice; malformed JSON throws
                                // and lands in the catch below.
                                val tkPrice: TkPrice = Gson().fromJson(
                                    res,
                                    TkPrice::class.java
                                )
                                HttpUtils.post {
                                    presenter.mView?.responeTkPrice(tkPrice)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // 是否弹发生错误，解析错误信息
                        HttpUtils.post {
                            // The loading dialog is dismissed before the parse error is reported,
                            // so it does not stay open after a failed response.
                            LoadingView.dismiss()
                            presenter.mView?.parseErrorMessage(e)
                        }
                    }

                }

                // errorString comes from the HTTP layer and is shown as is; the loader is
                // dismissed before isShowUpdateNetWork(true) is called.
                override fun onFail(reqObj: String?, errorString: String) {
                    HttpUtils.post {
                            presenter.mView?.showToast(errorString)
                            LoadingView.dismiss()
                            presenter.mView?.isShowUpdateNetWork(true)
                    }

                }

                // Only the loader and jumpLogin are involved here; the view gets no callback on
                // this path.
                override fun on40000Page(reqObj: String) {
                    // 跳转到登陆,连接失效
                    HttpUtils.post {
                            LoadingView.dismiss()
                            jumpLogin()
                    }

                }

            })
        } else {
            // The callbacks in this branch repeat the exec branch, so any change to one callback
            // has to be made in both.
            iHttpBinder.callHttp(bx, object : HttpCallBack.Stub() {

                override fun onSuccess(reqObj: String?, res: String) {
                    // 接口调用成功
                    try {
                        when(TkPrice::class.java as Class<*>){
                            String::class.java->{
                                HttpUtils.post {
                                    presenter.mView?.responeTkPrice(res as TkPrice)
                                }
                            }
                            else->{
                                // Same Gson parsing as the exec branch; a parse failure goes to
                                // the catch and then to parseErrorMessage.
                                val tkPrice: TkPrice = Gson().fromJson(
                                    res,
                                    TkPrice::class.java
                                )
                                HttpUtils.post {
                                    presenter.mView?.responeTkPrice(tkPrice)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // 是否弹发生错误，解析错误信息
                        HttpUtils.post {
                            LoadingView.dismiss()
                            presenter.mView?.parseErrorMessage(e)
                        }
                    }
                }

                // Same toast, dismiss and isShowUpdateNetWork(true) sequence as the exec branch.
                override fun onFail(reqObj: String?, errorString: String) {
                    HttpUtils.post {
                            presenter.mView?.showToast(errorString)
                            LoadingView.dismiss()
                            presenter.mView?.isShowUpdateNetWork(true)
                    }

                }

                // Same login redirect as the exec branch, with no view callback.
                override fun on40000Page(reqObj: String) {
                    // 跳转到登陆,连接失效
                    HttpUtils.post {
                            LoadingView.dismiss()
                            jumpLogin()
                    }

                }

            })
        }
    }


}
