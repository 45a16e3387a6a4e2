// Stand-in for the maker's sign-in library (co.galrilor.android.test.login), a sign-in service
// that is not rebuilt: the signed-in user's cached values in SharedPreferences. A user counts as
// signed in while a user name is cached; the host (or a test) caches it.
package co.galrilor.android.test.login;

import android.content.Context;
import android.content.SharedPreferences;

import co.galrilor.android.commonlib.utils.CommonInit;

public class LoginUtil {
    private static SharedPreferences cache() {
        return CommonInit.ctx.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return !getCacheValue("User-username").isEmpty();
    }

    public static String getCacheValue(String key) {
        return cache().getString(key, "");
    }

    public static void setCacheValue(String key, String value) {
        cache().edit().putString(key, value).apply();
    }
}
