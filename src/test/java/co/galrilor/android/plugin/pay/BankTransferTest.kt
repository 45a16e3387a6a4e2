/*
 * Drives BankActivity against the PayServer that PayServerTestBase sets up. open() fetches the
 * type-15 channels with getPayDataByUtype, takes the first one, sets its money and typeId, and
 * passes its text as the pay extra. pickBank keeps tapping the picker until the dialog's list
 * holds three banks, then clicks a row. waitForSuccess waits for a started Activity and takes its
 * intent. The tests cover a full deposit through PaySuccessActivity, input refusals, a
 * hand-written time with a double tap, and a picker tap before the list has arrived.
 */
package co.galrilor.android.plugin.pay

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import co.galrilor.android.plugin.pay.activity.BankActivity
import co.galrilor.android.plugin.pay.activity.PaySuccessActivity
import co.galrilor.android.plugin.pay.entity.Pay
import com.google.gson.Gson
import com.wx.wheelview.widget.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BankTransferTest : PayServerTestBase() {

    private fun open(money: String): BankActivity {
        val pay = Gson().fromJson(call("ac" to "getPayDataByUtype", "type" to "15").getAsJsonArray("data")[0], Pay::class.java)
        // The Pay travels as its toString text under the key pay.
        return launch(BankActivity::class.java, Intent().putExtra("pay", pay.apply { this.money = money; typeId = 15 }.toString()))
    }

    /** Opens the bank picker once the list is there and picks the bank at that row. */
    private fun pickBank(activity: BankActivity, row: Int) {
        // Each round taps again, because a tap before the list arrives only requests it and shows
        // no dialog; the wait ends when the latest dialog's list holds 3 rows.
        waitUntil("bank picker") {
            activity.findViewById<View>(R.id.tv_select_bank_type).performClick()
            ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.dialog_listview)?.adapter?.count == 3
        }
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.dialog_listview)
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
    }

    private fun waitForSuccess(activity: BankActivity): Intent {
        // peek leaves the intent queued, so that nextStarted can take it next.
        waitUntil("success screen") { shadowOf(activity).peekNextStartedActivity() != null }
        return nextStarted()
    }

    @Test
    fun depositInfoTimeAndBankThenSubmitShowsSuccess() {
        val activity = open("500")
        // The account details come from the first type-15 channel in the server's data file.
        assertEquals("工商银行上海分行", activity.findViewById<TextView>(R.id.tv_bank_account).text.toString())
        assertEquals("某某科技有限公司", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("6222020200112233445", activity.findViewById<TextView>(R.id.tv_card).text.toString())
        activity.findViewById<View>(R.id.ll_select_bank).performClick()
        val timeDialog = ShadowDialog.getLatestDialog()
        val now = Calendar.getInstance()
        // The hour wheel starts at the current hour, written with two digits.
        assertEquals("%02d".format(now.get(Calendar.HOUR_OF_DAY)), timeDialog.findViewById<WheelView<String>>(R.id.gcdialog_wv2).selectionItem)
        assertEquals(3, timeDialog.findViewById<WheelView<String>>(R.id.gcdialog_wv1).adapter.count)
        // Hour row 9 and minute row 5 give a time ending " 09:05:00" once gcdialog_btn2 confirms
        // it.
        timeDialog.findViewById<WheelView<String>>(R.id.gcdialog_wv2).setSelection(9)
        timeDialog.findViewById<WheelView<String>>(R.id.gcdialog_wv3).setSelection(5)
        timeDialog.findViewById<View>(R.id.gcdialog_btn2).performClick()
        assertTrue(activity.findViewById<TextView>(R.id.tv_select_bank).text.endsWith(" 09:05:00"))
        pickBank(activity, 1)
        // Row 1 of the three banks shows on the picker field.
        assertEquals("建设银行", activity.findViewById<TextView>(R.id.tv_select_bank_type).text.toString())
        activity.findViewById<EditText>(R.id.et_name).setText("存款人")
        activity.findViewById<View>(R.id.tv_commit).performClick()
        // Robolectric records started Activities without running them, so the success screen is
        // launched by hand from the intent; submitting also finishes the deposit screen.
        val success = launch(PaySuccessActivity::class.java, waitForSuccess(activity))
        assertTrue(activity.isFinishing)
        // Shows the amount 500 that open() put in the Pay.
        assertEquals("500", success.findViewById<TextView>(R.id.money).text.toString())
        success.findViewById<View>(R.id.tv_back).performClick()
        assertTrue(success.isFinishing)
    }

    @Test
    fun submitWithoutBankOrNameIsRefused() {
        val activity = open("500")
        activity.findViewById<View>(R.id.tv_commit).performClick()
        // With no bank picked, the name check is never reached; bank comes first, then name.
        assertEquals("请选择存款银行", ShadowToast.getTextOfLatestToast())
        pickBank(activity, 0)
        activity.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请填写入款人姓名", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun oneDigitMonthIsPaddedBeforeSubmitAndASecondTapIsIgnored() {
        val activity = open("500")
        pickBank(activity, 0)
        activity.findViewById<EditText>(R.id.et_name).setText("存款人")
        // The time is written straight into the field with a one-digit month; the submit must
        // still reach the success screen.
        activity.findViewById<TextView>(R.id.tv_select_bank).text = "2026-3-05 14:07:00"
        activity.findViewById<View>(R.id.tv_commit).performClick()
        // The second tap comes before any answer has arrived.
        activity.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals(PaySuccessActivity::class.java.name, waitForSuccess(activity).component!!.className)
        // After the first start is taken, 20 more looper rounds of 10 ms must leave no second
        // start queued.
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun pickerBeforeTheListArrivesAsksAgainAndServerRefusalShows() {
        // Stopped before launch, so the screen's bank list request fails and the picker has
        // nothing to show.
        server.stop()
        val offline = launch(BankActivity::class.java, Intent().putExtra("pay", Pay(id = 151, money = "500", typeId = 15).toString()))
        offline.findViewById<View>(R.id.tv_select_bank_type).performClick()
        assertEquals("正在加载银行卡列表...", ShadowToast.getTextOfLatestToast())
        // startServer builds a fresh server from the data file and points httpBaseUrl at it again.
        startServer()
        // Amount 50 lies below the range the server allows, so the server's refusal becomes the
        // toast.
        val activity = open("50")
        pickBank(activity, 0)
        activity.findViewById<EditText>(R.id.et_name).setText("存款人")
        activity.findViewById<View>(R.id.tv_commit).performClick()
        waitForToast("单笔金额需在100到100000之间")
    }
}
