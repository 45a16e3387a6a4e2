// Stand-in for the common library's preference store: plain SharedPreferences.
package co.galrilor.android.commonlib.utils;

import android.content.Context;

public class Preference {
    public static String spGetString(String key, String defValue) {
        return CommonInit.ctx.getSharedPreferences("common_preference", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
