/*
 * Shared setup for Robolectric tests against PayServer. Before each test a server is built from
 * its data file, httpBaseUrl is pointed at it, demo is cached as the signed-in username and
 * storage permissions are granted; after each test the server is stopped. Requests answer on other
 * threads and post to the main looper, so waitUntil idles that looper until a condition holds.
 * launch, nextStarted and row let tests start screens, take started intents and tap list rows.
 */
package co.galrilor.android.plugin.pay

import a.b.c.d.e.http.ext.httpBaseUrl
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import co.galrilor.android.test.login.LoginUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import payserver.PayServer

/** Each test gets the pay server stand-in, fresh from its data file, and the user "demo" signed in. */
abstract class PayServerTestBase {
    /**
     * Set in startServer; a test may stop it and call startServer again to get a new one.
     */
    lateinit var server: PayServer

    @Before
    fun startServer() {
        server = PayServer(PayServer.DATA_FILE)
        server.start()
        // Reset on every start, so a restarted server is the one the screens reach.
        httpBaseUrl = server.apiUrl()
        LoginUtil.setCacheValue("User-username", "demo")
        // Granted for every test, so code that checks these permissions finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until the condition holds, while requests complete on their threads. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // Ten seconds in all; each round idles first and then checks, so a condition that already
        // holds returns after a single idle.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // Throws an AssertionError that names what was awaited.
        fail("timed out waiting for $what")
    }

    /**
     * Looks only at the latest toast; a matching toast that was since replaced does not count.
     */
    fun waitForToast(text: String) = waitUntil("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** The row at that position of a list, laid out so it can be tapped. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        // Laid out to its measured height, at most 4000 px, so only rows within that height exist;
        // a position further down gives null and fails the !!.
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The next Activity the plug-in started, or fails. */
    fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: throw AssertionError("no Activity started")

    /** Calls the server directly, as the signed-in user, for checking its state. */
    fun call(vararg fields: Pair<String, String>): JsonObject {
        val form = FormBody.Builder()
        fields.forEach { form.add(it.first, it.second) }
        // X-User tells the server who is calling; demo matches the cached username.
        val request = Request.Builder().url(server.apiUrl()).header("X-User", "demo").post(form.build()).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }
}
