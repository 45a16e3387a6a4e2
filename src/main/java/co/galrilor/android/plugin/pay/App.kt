/*
 * On creation, initializes the common library with the plugin's Application and toasts with the
 * host's context.
 */
package co.galrilor.android.plugin.pay

import android.app.Application

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.tools.toast.ToastUtils

import com.qihoo360.replugin.RePlugin

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        CommonInit.init(this)
        // The cast throws ClassCastException if the host context is not an Application.
        ToastUtils.init(RePlugin.getHostContext() as Application)
    }
}
