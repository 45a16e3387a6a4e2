/*
 * Robolectric tests for the pay plug-in's WebViewActivity: how its extras choose title, method,
 * charset and title bar, and how it reacts to page events. open builds the intent and runs the
 * activity through setup, and web finds the WebView inside its container. PostRecordingWebView,
 * registered through @Config, lets the POST tests read back the URL and the bytes.
 */
package co.galrilor.android.plugin.pay

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import co.galrilor.android.plugin.pay.web.WebViewActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.nio.charset.Charset

/** Keeps what a page was posted with, which the framework's own shadow drops. */
@Implements(WebView::class)
class PostRecordingWebView : ShadowWebView() {
    /**
     * Both stay null until postUrl runs, so null means the page was never posted.
     */
    var postedUrl: String? = null
    var postedData: ByteArray? = null

    /**
     * Replaces WebView.postUrl for every WebView in these tests; it only records and loads
     * nothing.
     */
    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        postedUrl = url
        postedData = postData
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class WebPageTest {

    private fun open(vararg extras: Pair<String, Any>): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
        // Booleans go in as booleans and every other value as its toString, so a number extra
        // arrives as a string.
        extras.forEach { (key, value) -> if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value.toString()) }
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    /**
     * Depth-first search that returns the first WebView found, or null.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    private fun WebViewActivity.web() = webView(container!!)!!

    @Test
    fun getLoadsTheUrlUnderTheTitleAndPageEndRunsTheScripts() {
        val activity = open("url" to "https://pay.test/order?id=1", "title" to "在线支付")
        assertEquals("在线支付", activity.titleView!!.text.toString())
        val web = activity.web()
        assertEquals("https://pay.test/order?id=1", shadowOf(web).lastLoadedUrl)
        // onPageFinished is called by hand because nothing really loads here; it must run the
        // header-hiding script.
        shadowOf(web).webViewClient.onPageFinished(web, "https://pay.test/order?id=1")
        assertEquals("hidePhoneHeader()", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun postSendsDataInTheGivenCharsetOrUtf8() {
        val gbk = open("url" to "https://pay.test/gateway", "method" to "post", "data" to "name=张三", "charset" to "GBK").web()
        val recorded = Shadow.extract<PostRecordingWebView>(gbk)
        assertEquals("https://pay.test/gateway", recorded.postedUrl)
        // The bytes are compared, so the charset extra must change the encoding: GBK here, UTF-8
        // when the extra is absent.
        assertArrayEquals("name=张三".toByteArray(Charset.forName("GBK")), recorded.postedData)
        val utf8 = Shadow.extract<PostRecordingWebView>(open("url" to "https://pay.test/gateway", "method" to "post", "data" to "name=张三").web())
        assertArrayEquals("name=张三".toByteArray(Charsets.UTF_8), utf8.postedData)
    }

    @Test
    fun emptyUrlIsRefusedAndExternalPaymentOpensOutside() {
        val empty = open("url" to "")
        assertEquals("url不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isFinishing)
        // For this payment host the POST is not sent. Each => in the data becomes =, the pairs are
        // appended to the URL as a query that opens outside the app, and the WebView loads
        // nothing.
        val outside = open("url" to "https://haolianpay.test/pay", "method" to "post", "data" to "a=>1&b=>2")
        val intent = shadowOf(outside).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://haolianpay.test/pay?a=1&b=2", intent.data.toString())
        assertNull(shadowOf(outside.web()).lastLoadedUrl)
    }

    @Test
    fun pageTitleIsCutAfterTenCharactersAndTitleBarFollowsExtras() {
        // Without a title extra, the title view starts hidden and then shows the page title cut to
        // ten characters plus ..., so twelve characters become the first ten and .... With a title
        // extra, the page title is ignored, and titleBarShow false hides the bar.
        val activity = open("url" to "https://pay.test/")
        assertEquals(View.GONE, activity.titleView!!.visibility)
        val web = activity.web()
        shadowOf(web).webChromeClient.onReceivedTitle(web, "一二三四五六七八九十十一")
        assertEquals("一二三四五六七八九十...", activity.titleView!!.text.toString())
        val fixed = open("url" to "https://pay.test/", "title" to "固定标题", "titleBack" to false, "titleBarShow" to false)
        shadowOf(fixed.web()).webChromeClient.onReceivedTitle(fixed.web(), "页面标题")
        assertEquals("固定标题", fixed.titleView!!.text.toString())
        assertEquals(View.GONE, fixed.titleBar!!.visibility)
    }

    @Test
    fun leavingTheScreenUnbindsItsViews() {
        // setup brings the activity through resume, so destroy follows a normal start; afterwards
        // container and titleView must both read null.
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("url", "https://pay.test/")).setup()
        controller.destroy()
        assertNull(controller.get().container)
        assertNull(controller.get().titleView)
    }
}
