// Stand-in for the maker's common library (co.galrilor.android.commonlib), which is not served:
// keeps the Application context that the other stand-ins and the plug-in read.
package co.galrilor.android.commonlib.utils;

import android.app.Application;
import android.content.Context;

public class CommonInit {
    public static Context ctx;

    public static void init(Application application) {
        ctx = application;
    }
}
