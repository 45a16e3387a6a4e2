/*
 * When invoked, dismisses LoadingView and sets the presenter's doubleTouth flag to true before
 * opening the login screen; reqObj is stored but never read.
 */
package co.galrilor.android.plugin.pay.presenter

import android.content.Intent
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import com.qihoo360.replugin.RePlugin

class PayThridLoginRedirect(private val callBack: PayThridCallBack, private val reqObj: String) : () -> Unit {

    override fun invoke() {
        LoadingView.dismiss()
        // Every PayThrid handler shown leaves doubleTouth true, and this one does too before
        // leaving the screen.
        callBack.runnable.presenter.doubleTouth = true
        // Opens LoginActivity of the co.galrilor.android.plugin.user plugin through RePlugin with an
        // empty Intent.
        RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
    }
}
