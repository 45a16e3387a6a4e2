// Stand-in for the http plug-in's helper that hands a result back to the main thread.
package a.b.c.d.e.http.utils

import android.os.Handler
import android.os.Looper

object HttpUtils {
    private val main = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        main.post(block)
    }
}
