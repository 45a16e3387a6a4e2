/*
 * Robolectric tests that run the recharge flow end to end against the test server held by
 * PayServerTestBase. PayActivity lists the pay types, VirtualPayActivity lists the channels of one
 * type, a dialog takes the amount, and the server's answer decides which screen or page starts
 * next. The helpers follow one path. openType launches the channel screen, pay clicks a channel
 * row and confirms an amount in the latest dialog, and nextStarted or startedPay read the intent
 * the flow started. Tests therefore take started intents in the order the flow produces them.
 */
package co.galrilor.android.plugin.pay

import android.content.Intent
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.pay.activity.BankActivity
import co.galrilor.android.plugin.pay.activity.PayActivity
import co.galrilor.android.plugin.pay.activity.QRCodeActivity
import co.galrilor.android.plugin.pay.activity.VirtualPayActivity
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.refresh.BxRefreshLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RechargeTest : PayServerTestBase() {

    /**
     * Collects the text of every TextView, depth first, so Buttons and EditTexts count too. A row
     * whose labels are empty still yields entries, which is why callers filter out blanks.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The type extra is JSON built by string interpolation, so name must not hold quotes or
     * backslashes; openType(3, "微信支付") gives {"id":3,"name":"微信支付"}. Returns only after the wait
     * sees at least one channel row, so callers can click rows at once.
     */
    private fun openType(typeId: Int, name: String): VirtualPayActivity {
        val activity = launch(VirtualPayActivity::class.java, Intent().putExtra("type", "{\"id\":$typeId,\"name\":\"$name\"}"))
        waitUntil("channels") { activity.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount > 0 }
        return activity
    }

    /**
     * Fetched anew on every call, so after a click opens a new dialog the next call already points
     * at it; a value kept in a variable would keep the older dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()

    /** Taps the channel row, types the amount and confirms. */
    private fun pay(activity: VirtualPayActivity, row: Int, amount: String) {
        // Relies on the row click showing the amount dialog at once, since the next two lines look
        // it up through dialog().
        activity.findViewById<RecyclerView>(R.id.recyclerview).row(row).performClick()
        dialog().findViewById<EditText>(R.id.pay_money).setText(amount)
        dialog().findViewById<Button>(R.id.pay_confirm).performClick()
    }

    /**
     * Parses the pay extra of the next started intent as JSON into Pay.
     */
    private fun startedPay(): Pay = Gson().fromJson(nextStarted().getStringExtra("pay"), Pay::class.java)

    @Test
    fun payTypeToChannelToAmountOpensQrScreen() {
        // Of the six pay types, row 1 is the one whose texts, blanks dropped, are its name and a
        // +1.5% label. Its started intent goes straight to launch, so the channel screen gets the
        // extras the app built.
        val payActivity = launch(PayActivity::class.java)
        val list = payActivity.findViewById<RecyclerView>(R.id.recyclerview_list)
        waitUntil("pay types") { list.adapter!!.itemCount == 6 }
        assertEquals(listOf("微信支付", "+1.5%"), texts(list.row(1)).filter { it.isNotEmpty() })
        assertTrue(payActivity.findViewById<TitleBar>(R.id.subordinate_title_pay).isShown)
        list.row(1).performClick()
        val virtual = launch(VirtualPayActivity::class.java, nextStarted())
        val channels = virtual.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("channels and balance") { channels.adapter!!.itemCount == 6 && virtual.findViewById<TextView>(R.id.money_tv_text).text == "1000.00" }
        assertEquals("请选择微信支付渠道", virtual.findViewById<TextView>(R.id.zf_lu).text.toString())
        assertEquals("demo", virtual.findViewById<TextView>(R.id.name_tv_text).text.toString())
        // Channel row 1 has fixed amounts: the free-amount field stays hidden and only the presets
        // 50, 100 and 200 are listed. Clicking the second preset submits without the confirm
        // button, and the QR intent carries money 100.
        channels.row(1).performClick()
        val amounts = dialog().findViewById<RecyclerView>(R.id.recyclerview_money)
        assertEquals(View.GONE, dialog().findViewById<LinearLayout>(R.id.pay_money_container).visibility)
        assertEquals(listOf("￥50", "￥100", "￥200"), (0..2).map { texts(amounts.row(it)).single() })
        amounts.row(1).performClick()
        // peekNextStartedActivity only looks and does not remove, so the QR intent is still there
        // to be taken below.
        waitUntil("QR screen") { org.robolectric.Shadows.shadowOf(virtual).peekNextStartedActivity() != null }
        val intent = nextStarted()
        // The elvis falls back to the whole intent text, so a failure shows what was started when
        // the intent has no component.
        assertEquals(QRCodeActivity::class.java.name, intent.component?.className ?: intent.toString())
        val pay = Gson().fromJson(intent.getStringExtra("pay"), Pay::class.java)
        assertEquals("100", pay.money)
        assertTrue(pay.qrcode_url.endsWith("/qr/order.png") && pay.dingdan.isNotEmpty())
    }

    @Test
    fun openAmountsFillTheFieldAndEmptyOrZeroAmountsAreRefused() {
        // Channel row 0 of type 3 takes a free amount. The field is shown beside 16 presets, and
        // clicking the third preset writes 100 into the field instead of submitting.
        val activity = openType(3, "微信支付")
        activity.findViewById<RecyclerView>(R.id.recyclerview).row(0).performClick()
        assertEquals(View.VISIBLE, dialog().findViewById<LinearLayout>(R.id.pay_money_container).visibility)
        assertEquals(16, dialog().findViewById<RecyclerView>(R.id.recyclerview_money).adapter!!.itemCount)
        dialog().findViewById<RecyclerView>(R.id.recyclerview_money).row(2).performClick()
        assertEquals("100", dialog().findViewById<EditText>(R.id.pay_money).text.toString())
        // An empty text and "0" are refused with separate messages, and the dialog stays open
        // after both refusals.
        dialog().findViewById<EditText>(R.id.pay_money).setText("")
        dialog().findViewById<Button>(R.id.pay_confirm).performClick()
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast())
        dialog().findViewById<EditText>(R.id.pay_money).setText("0")
        dialog().findViewById<Button>(R.id.pay_confirm).performClick()
        assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog().isShowing)
    }

    @Test
    fun amountFieldKeepsTwoDecimalsAndFixesLeadingZeroAndPoint() {
        val activity = openType(3, "微信支付")
        activity.findViewById<RecyclerView>(R.id.recyclerview).row(0).performClick()
        val field = dialog().findViewById<EditText>(R.id.pay_money)
        // setText passes through the field's input rules at once, so the reads below see the
        // corrected text. 12.345 becomes 12.34, cut rather than rounded to 12.35; a lone point
        // becomes 0. and 05 becomes 0.
        field.setText("12.345")
        assertEquals("12.34", field.text.toString())
        field.setText(".")
        assertEquals("0.", field.text.toString())
        field.setText("05")
        assertEquals("0", field.text.toString())
    }

    @Test
    fun manualChannelOpensQrScreenAndBankTypeOpensBankScreen() {
        // Row 0 of type 3 answers with its own QR image, while type 15 opens the bank screen with
        // its type id carried in the pay extra.
        pay(openType(3, "微信支付"), 0, "100")
        val qr = nextStarted()
        assertEquals(QRCodeActivity::class.java.name, qr.component!!.className)
        assertTrue(Gson().fromJson(qr.getStringExtra("pay"), Pay::class.java).qrcode_url.endsWith("/qr/wx31.png"))
        pay(openType(15, "银行转账"), 0, "500")
        val bank = nextStarted()
        assertEquals(BankActivity::class.java.name, bank.component!!.className)
        assertEquals(15, Gson().fromJson(bank.getStringExtra("pay"), Pay::class.java).typeId)
    }

    @Test
    fun alipayToBankOpensTheReturnedPageInTheWebviewPlugin() {
        // Type 20 with 12.5 opens a page in the webview plug-in by GET. Its URL is the API base
        // without its /api suffix plus /gateway?order= and digits; Regex.escape keeps the dots of
        // the base literal.
        pay(openType(20, "支付宝转银行卡"), 0, "12.5")
        waitUntil("web page") { org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val web = nextStarted()
        assertEquals("co.galrilor.android.plugin.webview.WebViewActivity", web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.matches(Regex(Regex.escape(server.apiUrl().removeSuffix("/api")) + "/gateway\\?order=\\d+")))
        assertEquals("get", web.getStringExtra("method"))
    }

    @Test
    fun thirdPartyAnswersOpenPostPageGetPageOrRedirect() {
        // The cached main URL is the base that the redirect answer is joined to, as the last
        // assertion shows.
        LoginUtil.setCacheValue("Url-url-main", "https://main.test")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Waits on the application's queue of started activities, then takes the intent.
        fun next(): Intent {
            waitUntil("page") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
            return nextStarted()
        }
        // Type 17 answers with a POST page sent in GBK. Its data carries the order number and the
        // amount with two decimals, 100 becoming 100.00. Type 1 answers with a redirect to the
        // cached main URL plus /pay/redirect.
        pay(openType(17, "京东支付"), 0, "100")
        val post = next()
        assertEquals("post", post.getStringExtra("method"))
        assertEquals("GBK", post.getStringExtra("charset"))
        assertTrue(post.getStringExtra("data")!!.matches(Regex("order=\\d+&amount=100.00")))
        pay(openType(1, "在线支付"), 0, "100")
        assertEquals("https://main.test/pay/redirect", next().getStringExtra("url"))
    }

    @Test
    fun socketChannelsAnswerOverWebSocketAndOverHttp() {
        // Rows 2 to 4 of type 3 go through one activity. Row 2 answers over the socket with POST
        // data for the webview. Row 3 answers over HTTP and opens a browser with ACTION_VIEW. Row
        // 4 answers over the socket with a QR pay whose id is 35.
        val activity = openType(3, "微信支付")
        pay(activity, 2, "100")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        waitUntil("socket answer") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        val web = nextStarted()
        assertEquals("co.galrilor.android.plugin.webview.WebViewActivity", web.component!!.className)
        assertTrue(web.getStringExtra("data")!!.matches(Regex("order=\\d+&amount=100.00")))
        pay(activity, 3, "100")
        waitUntil("http channel answer") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        val browser = nextStarted()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.data.toString().matches(Regex(".*/gateway\\?order=\\d+")))
        pay(activity, 4, "100")
        waitUntil("second socket answer") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(startedPay().let { it.id == 35 && it.qrcode_url.endsWith("/qr/order.png") && it.dingdan.isNotEmpty() })
    }

    @Test
    fun socketChannelWithoutAddressReportsTheErrorAndAllowsAnotherTry() {
        // Row 5 has no socket address, so the exception text, starting with
        // IllegalArgumentException, is shown as a toast. Row 2 then still goes through, so the
        // failure did not leave the screen blocked.
        val activity = openType(3, "微信支付")
        pay(activity, 5, "100")
        waitUntil("socket error") { ShadowToast.getTextOfLatestToast().toString().startsWith("java.lang.IllegalArgumentException") }
        pay(activity, 2, "100")
        waitUntil("socket answer") { org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
    }

    @Test
    fun serverMessagesAndNetworkFailuresShowAndReleaseTheSubmitGuard() {
        // Amount 5 is outside the server's range of 10 to 5000, and its message is shown. The next
        // submit of 100 still starts a page, so a refused answer releases the submit guard. After
        // server.stop, the connection failure text is shown instead.
        val activity = openType(17, "京东支付")
        pay(activity, 0, "5")
        waitForToast("单笔金额需在10到5000之间")
        pay(activity, 0, "100")
        waitUntil("second submit") { org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        server.stop()
        pay(activity, 0, "100")
        waitUntil("network failure") { ShadowToast.getTextOfLatestToast().toString().startsWith("Failed to connect") }
    }

    @Test
    fun unknownTypeShowsServerMessageAndSignedOutUserGoesToLogin() {
        // Type 99 gets the server's not-available message. An empty cached username makes
        // PayActivity start the login screen, which is checked by class name string only.
        launch(VirtualPayActivity::class.java, Intent().putExtra("type", "{\"id\":99,\"name\":\"x\"}"))
        waitForToast("该支付方式暂不可用")
        LoginUtil.setCacheValue("User-username", "")
        launch(PayActivity::class.java)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        waitUntil("login jump") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("com.galrilor.android.plugin.user.login.LoginActivity", nextStarted().component!!.className)
    }

    @Test
    fun pullToRefreshReloadsTypesAndRefreshIconReloadsBalance() {
        val payActivity = launch(PayActivity::class.java)
        val list = payActivity.findViewById<RecyclerView>(R.id.recyclerview_list)
        waitUntil("pay types") { list.adapter!!.itemCount == 6 }
        val refresh = payActivity.findViewById<BxRefreshLayout>(R.id.swipeLayout)
        // All four events share one timestamp and x=100, pulling from y=10 down to 400. The list
        // is displaced during the refresh and returns to translationY 0 once the reload ends.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f).forEach { (action, y) ->
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        assertTrue(list.translationY > 0)
        waitUntil("reloaded") { list.translationY == 0f }

        val virtual = openType(3, "微信支付")
        waitUntil("balance") { virtual.findViewById<TextView>(R.id.money_tv_text).text == "1000.00" }
        // Sending 100 to a child account lowers the balance on the server from 1000.00 to 900.00.
        // The screen shows the new balance only after the refresh icon is clicked, and the icon
        // animates while it loads.
        call("ac" to "sendMoneyToChild", "tk_pass" to "1234", "price" to "100", "realname" to "李四", "username" to "child01")
        virtual.findViewById<View>(R.id.refresh_money_iv).performClick()
        assertTrue(virtual.findViewById<View>(R.id.refresh_money_iv).animation != null)
        waitUntil("new balance") { virtual.findViewById<TextView>(R.id.money_tv_text).text == "900.00" }
    }

    @Test
    fun customerServiceIconOpensTheCachedServiceUrl() {
        LoginUtil.setCacheValue("System-service_url", "https://service.test/chat")
        // The TitleBar's third child is clicked, and it opens the cached service URL in the
        // webview plug-in.
        val activity = openType(3, "微信支付")
        (activity.findViewById<TitleBar>(R.id.subordinate_title_virtual).getChildAt(2)).performClick()
        val intent = nextStarted()
        assertEquals("co.galrilor.android.plugin.webview.WebViewActivity", intent.component!!.className)
        assertEquals("https://service.test/chat", intent.getStringExtra("url"))
    }
}
