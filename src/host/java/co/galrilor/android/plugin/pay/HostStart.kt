/*
 * Runs the plug-in's screens one after another inside Robolectric and prints what each one shows.
 * start() brings up a PayServer from its data file, points httpBaseUrl at its API URL and caches a
 * username, then launches the Activity named by the activity system property. After each screen is
 * set up, settle() pumps the main looper so that answers can arrive, and print() walks the view
 * tree. Whatever Activity that screen started in this package becomes the next round of the loop.
 * The server is stopped in finally, even if a screen throws.
 */
package co.galrilor.android.plugin.pay

import a.b.c.d.e.http.ext.httpBaseUrl
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import co.galrilor.android.test.login.LoginUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import payserver.PayServer

/**
 * The plug-in's start, as its host does it (Robolectric stands in for the host app): the pay
 * server stand-in on a free port, the http stand-in pointed at it, the user signed in, then the
 * Activity named by -Dactivity (default PayActivity) launched through an Intent. Screens of this
 * plug-in that it opens are followed; what each screen shows is printed.
 *
 *     mvn -q test -Dtest=HostStart -Dactivity=WithdrawalActivity -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class HostStart {

    @Test
    fun start() {
        val server = PayServer(PayServer.DATA_FILE)
        server.start()
        try {
            // Set before the first Activity is built, so the requests the screens make go to this
            // server.
            httpBaseUrl = server.apiUrl()
            // Without -Duser the cached username is demo, the same user PayServerTestBase signs
            // in.
            LoginUtil.setCacheValue("User-username", System.getProperty("user", "demo"))
            val app = RuntimeEnvironment.getApplication()
            // Counts the toasts already reported, so a toast left over from an earlier screen is
            // not printed again.
            var toasts = 0
            // With -Dactivity=WithdrawalActivity this names
            // co.galrilor.android.plugin.pay.activity.WithdrawalActivity; a wrong name fails in
            // Class.forName below.
            var intent: Intent? = Intent().setClassName(app, "co.galrilor.android.plugin.pay.activity." + System.getProperty("activity", "PayActivity"))
            while (intent != null) {
                val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                settle()
                // "(closed)" marks a screen that finished itself while it was being set up or
                // settled.
                println("==== " + activity.javaClass.simpleName + (if (activity.isFinishing) " (closed)" else ""))
                print(activity.window.decorView, "")
                // The latest text is printed only if the toast count grew since the previous
                // screen.
                ShadowToast.getTextOfLatestToast()?.takeIf { ShadowToast.shownToastCount() > toasts }?.let { println("toast: $it") }
                toasts = ShadowToast.shownToastCount()
                // nextStartedActivity takes the intent off the queue. A null intent, an intent
                // with no component, or an intent for another package ends the walk.
                intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }
            }
        } finally {
            server.stop()
        }
    }

    /** Lets the requests of the screen complete and their answers reach it. */
    private fun settle() {
        // Forty rounds of 50 ms give work on other threads about two seconds; each idle runs
        // whatever they posted to the main looper.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Prints the visible text of a view tree, one line per text, with list rows indented under a
     * count line; a hidden view hides its whole subtree.
     */
    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when {
            view is RecyclerView -> {
                println("${indent}list (${view.adapter?.itemCount ?: 0} rows):")
                // A RecyclerView creates its rows only after measure and layout, so it gets a 1080
                // px width and up to 4000 px of height; rows beyond that height are not printed.
                view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
                view.layout(0, 0, 1080, 4000)
                for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  - ")
            }
            // Checked before TextView because every EditText is a TextView; an empty field shows
            // its hint in brackets instead.
            view is EditText -> if (view.hint != null || view.text.isNotEmpty()) println("$indent[${view.text.ifEmpty { view.hint }}]")
            view is TextView -> if (view.text.isNotBlank()) println("$indent${view.text}")
            view is ViewGroup -> {
                val children = (0 until view.childCount).map { view.getChildAt(it) }
                val texts = children.filter { it is TextView && it !is EditText && it.visibility == View.VISIBLE && it.text.isNotBlank() }.map { (it as TextView).text }
                // A group holding only plain texts, with two or more of them visible, is printed
                // on one line, such as a label and its value; otherwise each child is printed at
                // the same indent.
                if (texts.size > 1 && children.none { it is ViewGroup || it is EditText }) println(indent + texts.joinToString("  ")) else children.forEach { print(it, indent) }
            }
        }
    }
}
