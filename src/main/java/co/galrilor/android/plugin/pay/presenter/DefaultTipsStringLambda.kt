/*
 * String-response callback for the default-tips request: it treats res as DefaultTips, refreshes
 * the view's tips on success, toasts param otherwise, then dismisses the loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.DefaultTips

class DefaultTipsStringLambda(private val presenter: QRCodePresenter, private val res:String?) : () -> Unit {
    override fun invoke() {
        val result = res as DefaultTips
        // Same success rule as the object callback: msg must be 0 and data non-null. A null mView
        // skips the refresh silently.
        if(result.msg == 0 && result.data != null) {
            (presenter.mView)?.refreshDefaultTips(result.data)
        } else {
            Toast.makeText(CommonInit.ctx, result.param,Toast.LENGTH_SHORT).show()
        }
        // Runs after either branch, so the loading view closes whether tips were shown or a toast
        // appeared.
        LoadingView.dismiss()
    }
}
