package co.galrilor.android.plugin.pay

import co.galrilor.android.commonlib.utils.CommonInit

import com.qihoo360.replugin.RePlugin

/**
 * Opens the login screen of the user plugin.
 */
val jumpLogin:()->Unit ={
    RePlugin.startActivity(CommonInit.ctx, RePlugin.createIntent("co.galrilor.android.plugin.user","com.galrilor.android.plugin.user.login.LoginActivity"))
}
