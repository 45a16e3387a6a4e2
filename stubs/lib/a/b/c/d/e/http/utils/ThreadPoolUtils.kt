// Stand-in for the http plug-in's worker pool: requests run off the main thread.
package a.b.c.d.e.http.utils

import java.util.concurrent.Executors

object ThreadPoolUtils {
    private val pool = Executors.newFixedThreadPool(4) { runnable -> Thread(runnable, "http-pool").apply { isDaemon = true } }

    fun execute(runnable: Runnable) {
        pool.execute(runnable)
    }
}
