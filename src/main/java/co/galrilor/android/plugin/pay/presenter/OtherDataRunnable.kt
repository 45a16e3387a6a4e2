/*
 * Loads the pay list: run builds an anonymous HTTP callback and sends the request through the
 * IHttp binder, or executes it directly when the binder is null. Each callback outcome posts its
 * work through HttpUtils.post. A success body parsed into PayDetails with msg 0 and data present
 * replaces the presenter's virtualList and refreshes the view; other outcomes toast a message and
 * dismiss the loading view.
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

class OtherDataRunnable(private val iHttpBinder: IHttp?, private val bx: BXRequest, private val presenter: VirtualPayPresenter) : Runnable {
    override fun run() {
        object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if (PayDetails::class.java == String::class.java) {
                        HttpUtils.post { showDetails(res as PayDetails) }
                    } else {
                        // Malformed JSON makes fromJson throw into the catch below, which logs,
                        // toasts and dismisses loading.
                        val details: PayDetails = Gson().fromJson(res, PayDetails::class.java)
                        HttpUtils.post { showDetails(details) }
                    }
                } catch (e: Exception) {
                    HttpUtils.post {
                        Log.d("errLog", e.message.toString())
                        presenter.mView?.also { it.showToast("数据格式转换异常！") }
                        LoadingView.dismiss()
                    }
                }
            }
            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post{ presenter.mView?.also { it.showToast(errorString) }; LoadingView.dismiss() }
            }
            /**
             * A 40000-page response shows no toast; it dismisses loading and jumps to login.
             */
            override fun on40000Page(reqObj: String) {
                HttpUtils.post{ LoadingView.dismiss();jumpLogin() }
            }

            // Replaces the pay list on success, otherwise shows the server message
            private fun showDetails(details: PayDetails) {
                if (details.msg == 0 && details.data != null) {
                    // Clearing first makes virtualList hold exactly the latest data; this branch
                    // does not dismiss loading itself.
                    presenter.virtualList.clear()
                    presenter.virtualList.addAll(details.data)
                    presenter.mView?.also { it.refreshPayListUI() }
                } else {
                    presenter.mView?.also { it.showToast(details.param) }
                    LoadingView.dismiss()
                }
            }
        }.let {
            if (iHttpBinder == null) bx.exec(it) else iHttpBinder.callHttp(bx, it)

        }
    }
}
