// Stand-in for the http plug-in's binder interface. The host hands out no binder here (see the
// RePlugin stand-in), so asInterface only finds an IHttp that lives in this process.
package a.b.c.d.e.http;

import android.os.IBinder;
import android.os.IInterface;

public interface IHttp {
    void callHttp(BXRequest request, HttpCallBack callBack);

    void removeHttpByTag(String tag);

    abstract class Stub {
        private static final String DESCRIPTOR = "a.b.c.d.e.http.IHttp";

        public static IHttp asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHttp ? (IHttp) local : null;
        }
    }
}
