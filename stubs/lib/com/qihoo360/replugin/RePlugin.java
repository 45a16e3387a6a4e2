// Stand-in for the RePlugin host framework (com.qihoo360.replugin), which is not served by any
// registry. Only the calls the pay plug-in makes: the host context, binder lookup and starting an
// Activity of a plug-in. No other plug-in is loaded here, so no binder is ever found and every
// request takes the plug-in's in-process path.
package com.qihoo360.replugin;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import co.galrilor.android.commonlib.utils.CommonInit;

public class RePlugin {

    /** The host application; here the plug-in's own Application stands in for it. */
    public static Context getHostContext() {
        return CommonInit.ctx;
    }

    /** No other plug-in runs beside this one, so no plug-in binder can be fetched. */
    public static IBinder fetchBinder(String pluginName, String binderName) {
        return null;
    }

    public static Intent createIntent(String pluginName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pluginName, className));
        return intent;
    }

    public static boolean startActivity(Context context, Intent intent, String pluginName, String className) {
        intent.setComponent(new ComponentName(pluginName, className));
        return startActivity(context, intent);
    }

    /**
     * Starts the Activity named by the intent's component. The plug-in name is the package of the
     * plug-in, so an Activity of this plug-in opens, and one of another plug-in goes to the host,
     * which records it or, where nothing can open it, answers false.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
