/*
 * Tests the transfer flow between users. CashTransactionActivity looks up an account,
 * CashTransactionNextActivity takes the amount, real name and trade password, and
 * CashTransactionSuccessActivity shows the result. lookUp types an account and taps next;
 * nextScreen waits for the started intent and launches the next screen with it; send fills the
 * three fields and taps confirm. Balances are read back with a direct flushPrice call, to check
 * that money moves only when a transfer succeeds.
 */
package co.galrilor.android.plugin.pay

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.pay.activity.CashTransactionActivity
import co.galrilor.android.plugin.pay.activity.CashTransactionNextActivity
import co.galrilor.android.plugin.pay.activity.CashTransactionSuccessActivity
import co.galrilor.android.plugin.pay.view.PayPwdEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CashTransferTest : PayServerTestBase() {

    private fun lookUp(account: String): CashTransactionActivity {
        val activity = launch(CashTransactionActivity::class.java)
        activity.findViewById<EditText>(R.id.et_cash_count).setText(account)
        // The lookup is sent on this tap; callers wait for its outcome themselves.
        activity.findViewById<View>(R.id.tv_next).performClick()
        return activity
    }

    private fun nextScreen(account: String): CashTransactionNextActivity {
        val lookup = lookUp(account)
        waitUntil("next screen") { shadowOf(lookup).peekNextStartedActivity() != null }
        // nextStarted takes the queued intent, so later waits do not see it again.
        return launch(CashTransactionNextActivity::class.java, nextStarted())
    }

    private fun send(activity: CashTransactionNextActivity, amount: String, name: String, password: String) {
        activity.findViewById<EditText>(R.id.et_cash_count).setText(amount)
        activity.findViewById<EditText>(R.id.et_next_real_name).setText(name)
        activity.findViewById<PayPwdEditText>(R.id.et_pay).setText(password)
        activity.findViewById<View>(R.id.tv_confirm).performClick()
    }

    @Test
    fun lookUpSendAndSeeSuccessWhileTheMoneyMoves() {
        val next = nextScreen("child01")
        // The name and the logo come from the server's record for child01.
        assertEquals("李四", next.findViewById<TextView>(R.id.tv_next_user).text.toString())
        assertEquals("child01", next.findViewById<TextView>(R.id.tv_next_count).text.toString())
        assertNotNull(next.findViewById<ImageView>(R.id.img_logo).drawable)
        // The name matches the account and 1234 is the right password, so every check passes.
        send(next, "30.5", "李四", "1234")
        // The next screen finishing itself is the signal that the transfer succeeded and a screen
        // was started.
        waitUntil("success screen") { next.isFinishing }
        val intent = nextStarted()
        val success = launch(CashTransactionSuccessActivity::class.java, intent)
        // The amount is shown with two decimals, so 30.5 becomes 30.50.
        assertEquals("30.50", success.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("child01", success.findViewById<TextView>(R.id.tv_username).text.toString())
        assertTrue(success.findViewById<TextView>(R.id.tv_time).text.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")))
        // demo's balance drops from 1000.00, the value checked in the last test, by 30.50 to
        // 969.50.
        assertEquals("969.50", call("ac" to "flushPrice").getAsJsonObject("data").get("price").asString)
        success.findViewById<View>(R.id.tv_commit).performClick()
        assertTrue(success.isFinishing)
        // The same intent is launched again to try the other way out: the title bar's first child.
        val again = launch(CashTransactionSuccessActivity::class.java, intent)
        again.findViewById<TitleBar>(R.id.cash_title_success).getChildAt(0).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun lookupRefusesEmptyAccountAndShowsUnknownUser() {
        // An empty account is refused at once without a request; an unknown account needs the
        // server's answer, so that case uses waitForToast.
        lookUp("")
        assertEquals("对方账户不能为空", ShadowToast.getTextOfLatestToast())
        lookUp("nobody")
        waitForToast("该用户不存在")
    }

    @Test
    fun sendRefusesMissingInputInOrderThenServerRefusals() {
        val next = nextScreen("child01")
        // The local checks run in field order: amount, then real name, then password; each call
        // fills in one more field.
        send(next, "", "", "")
        assertEquals("请输入转账金额！", ShadowToast.getTextOfLatestToast())
        send(next, "10", "", "")
        assertEquals("请输入转账账号真实姓名！", ShadowToast.getTextOfLatestToast())
        send(next, "10", "李四", "")
        assertEquals("交易密码不能为空！", ShadowToast.getTextOfLatestToast())
        // From here on the local checks pass and the server refuses instead: wrong password, a
        // name that does not match the account, an amount above the balance.
        send(next, "10", "李四", "9999")
        waitForToast("交易密码错误")
        send(next, "10", "张三", "1234")
        waitForToast("真实姓名与账户不符")
        send(next, "5000", "李四", "1234")
        waitForToast("余额不足")
        // None of the refused transfers changed the balance.
        assertEquals("1000.00", call("ac" to "flushPrice").getAsJsonObject("data").get("price").asString)
    }
}
