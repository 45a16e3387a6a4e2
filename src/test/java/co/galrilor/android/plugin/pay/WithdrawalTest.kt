/*
 * Robolectric tests for withdrawal. WithdrawalPreActivity binds a card; WithdrawalActivity then
 * loads the balance and cards, checks the amount and trade password, confirms in a dialog and ends
 * on WithdrawalSuccessActivity. The cached username picks which server account answers, and as the
 * dialog texts show, accounts differ in fees and limits. confirm fills both fields and clicks
 * confirm; bankPicker opens the bank dialog and waits for its rows.
 */
package co.galrilor.android.plugin.pay

import a.b.c.d.e.http.ext.httpBaseUrl
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import co.galrilor.android.plugin.pay.activity.WithdrawalActivity
import co.galrilor.android.plugin.pay.activity.WithdrawalPreActivity
import co.galrilor.android.plugin.pay.activity.WithdrawalSuccessActivity
import co.galrilor.android.plugin.pay.utils.GET_BANK_CARD_LIST
import co.galrilor.android.plugin.pay.utils.readJson
import co.galrilor.android.plugin.pay.view.PayPwdEditText
import co.galrilor.android.test.login.LoginUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithdrawalTest : PayServerTestBase() {

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The username is cached before launch because the screen's answers depend on the account.
     * Returns once the balance text is filled.
     */
    private fun openWithdrawal(user: String): WithdrawalActivity {
        LoginUtil.setCacheValue("User-username", user)
        val activity = launch(WithdrawalActivity::class.java)
        waitUntil("withdrawal figures") { text(activity, R.id.tv_price).isNotEmpty() }
        return activity
    }

    /** Types amount and password and confirms; answers the text of the confirm dialog. */
    private fun confirm(activity: WithdrawalActivity, price: String, password: String): String {
        activity.findViewById<EditText>(R.id.et_price).setText(price)
        activity.findViewById<PayPwdEditText>(R.id.et_pay).setText(password)
        activity.findViewById<View>(R.id.tv_confirm).performClick()
        // When no dialog is showing, the chain yields null and toString turns it into the string
        // "null", so refusals are checked through the toast instead.
        return ShadowDialog.getLatestDialog().takeIf { it.isShowing }?.findViewById<TextView>(R.id.dialog_content)?.text.toString()
    }

    /**
     * The wait needs exactly rows entries, not just a non-empty list.
     */
    private fun bankPicker(activity: WithdrawalPreActivity, rows: Int): RecyclerView {
        activity.findViewById<View>(R.id.band_img).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerview_bank)
        waitUntil("bank list") { list.adapter!!.itemCount == rows }
        return list
    }

    @Test
    fun bindCardThenWithdrawLowersTheBalance() {
        // With no bound card, the withdrawal screen finishes itself and starts the binding screen,
        // whose intent goes to launch.
        val first = launch(WithdrawalActivity::class.java)
        waitUntil("forward to binding") { first.isFinishing }
        val pre = launch(WithdrawalPreActivity::class.java, nextStarted())
        bankPicker(pre, 4).row(0).performClick()
        assertEquals("工商银行", text(pre, R.id.tv_type))
        pre.findViewById<EditText>(R.id.et_bank_realname).setText("张三")
        pre.findViewById<EditText>(R.id.et_bank_card).setText("6222000011112222")
        pre.findViewById<EditText>(R.id.et_bank_province).setText("上海")
        pre.findViewById<PayPwdEditText>(R.id.et_pay).setText("1234")
        // After bank row 0 is picked and the fields are filled, committing leaves a masked name,
        // tkpass_ok 1 and the bank type name in the cache.
        pre.findViewById<View>(R.id.tv_commit).performClick()
        waitUntil("card bound") { pre.isFinishing }
        assertEquals("*三", LoginUtil.getCacheValue("User-real_name"))
        assertEquals("1", LoginUtil.getCacheValue("User-tkpass_ok"))
        assertEquals("第一个银行", LoginUtil.getCacheValue("User-bank_typename"))

        val withdrawal = launch(WithdrawalActivity::class.java, nextStarted())
        // The card number keeps only its last four digits: 6222000011112222 shows as **** ****
        // **** 2222. Withdrawing 200 with a 2.0 fee gives 198.0 in the dialog, and after commit
        // the server balance is 800.00, which is 1000 minus 200.
        waitUntil("withdrawal figures") { text(withdrawal, R.id.tv_price) == "￥1000.00" }
        assertEquals("工商银行", text(withdrawal, R.id.tv_bankname))
        assertEquals("**** **** **** 2222", text(withdrawal, R.id.tv_bank_card))
        assertEquals("张三", text(withdrawal, R.id.tv_name))
        assertEquals("最小提款金额为100元", withdrawal.findViewById<EditText>(R.id.et_price).hint.toString())
        assertEquals("此次提款需要扣除手续费:2.0元,最终将获得198.0元,你确定需要提款吗?", confirm(withdrawal, "200", "1234"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_commit).performClick()
        waitUntil("success screen") { withdrawal.isFinishing }
        val success = launch(WithdrawalSuccessActivity::class.java, nextStarted())
        assertEquals("￥200", text(success, R.id.withdrawal_money))
        assertEquals("800.00", call("ac" to "flushPrice").getAsJsonObject("data").get("price").asString)
    }

    @Test
    fun confirmRefusesInTheCodesOrder() {
        // Each input passes the earlier checks and fails the next one. With the server down there
        // is no balance. Then come an empty amount, 0.5 below the 1 to 50000 range, 2 below
        // child01's 3.0 fee seen in the next test, an empty password, and 150, refused as an
        // incorrect amount.
        server.stop()
        val offline = launch(WithdrawalActivity::class.java)
        offline.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("用户余额信息没有请求成功！", ShadowToast.getTextOfLatestToast())
        startServer()
        val activity = openWithdrawal("child01")
        confirm(activity, "", "5678")
        assertEquals("提款金额不能为空！", ShadowToast.getTextOfLatestToast())
        confirm(activity, "0.5", "5678")
        assertEquals("提款金额必须在1到50000之间！", ShadowToast.getTextOfLatestToast())
        confirm(activity, "2", "5678")
        assertEquals("提款金额小于提款手续费，你无法提款！", ShadowToast.getTextOfLatestToast())
        confirm(activity, "50", "")
        assertEquals("交易密码不能为空！", ShadowToast.getTextOfLatestToast())
        confirm(activity, "150", "5678")
        assertEquals("请输入正确的提款金额！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun confirmDialogTextFollowsBetAndFeeRules() {
        // Three accounts give three texts. child01 is past today's free withdrawals, so a 3.0 fee
        // turns 50 into 47.0. child02 has not reached its bet amount, so a 2.5 fee turns 10 into
        // 7.5. child03 pays no fee, and the whole 20.0 is stated.
        assertEquals("已超过今日免手续费次数，提款需扣除手续费3.0元，此次提款將获得47.0元，确定提款？", confirm(openWithdrawal("child01"), "50", "5678"))
        assertEquals("由于未达到打码量，提款需扣除手续费2.5元，此次提款將获得7.5元，确定提款？", confirm(openWithdrawal("child02"), "10", "5678"))
        assertEquals("此次提款共20.0元，确定提款？", confirm(openWithdrawal("child03"), "20", "5678"))
    }

    @Test
    fun secondCardFromDialogIsUsedAndWrongPasswordIsRefused() {
        val activity = openWithdrawal("child02")
        // Row 1 of the card dialog switches the shown card to the one ending 7777 and bankId to 2.
        // The wrong password 0000 is refused only by the server, after commit.
        activity.findViewById<View>(R.id.bank_ll).performClick()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerview_bank).row(1).performClick()
        assertEquals("**** **** **** 7777", text(activity, R.id.tv_bank_card))
        assertEquals("2", activity.bankId)
        confirm(activity, "15", "0000")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_commit).performClick()
        waitForToast("交易密码错误")
    }

    @Test
    fun withoutNetworkTheRetryPanelShowsAndRetryLoads() {
        // The saved network info is put back later. With it null and the server down, the retry
        // panel replaces the main layout; the update button reloads once both are restored.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        server.stop()
        LoginUtil.setCacheValue("User-username", "child01")
        val activity = launch(WithdrawalActivity::class.java)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_network).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.main_layout).visibility)
        connectivity.setActiveNetworkInfo(network)
        startServer()
        LoginUtil.setCacheValue("User-username", "child01")
        activity.findViewById<View>(R.id.update).performClick()
        waitUntil("loaded after retry") { activity.findViewById<View>(R.id.main_layout).visibility == View.VISIBLE }
        assertEquals("李四", text(activity, R.id.tv_name))
    }

    @Test
    fun bindingRefusesMissingFieldsAndOtherBankTakesFreeText() {
        // Commit checks run in this order: name, bank, card number, province, password. Row 3 is
        // the other-bank row, which swaps the bank label for a free-text field, and an empty free
        // text still counts as no bank. The password field keeps only four characters, so 123456
        // reads as 1234.
        val activity = launch(WithdrawalPreActivity::class.java)
        val banks = bankPicker(activity, 4)
        activity.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入开户名！", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_bank_realname).setText("张三")
        activity.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请选择开户银行！", ShadowToast.getTextOfLatestToast())
        banks.row(3).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.et_bank_other).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_type).visibility)
        activity.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请选择开户银行！", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_bank_other).setText("招商银行")
        activity.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入银行卡号！！", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_bank_card).setText("6225000011113333")
        activity.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入省/市！！", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_bank_province).setText("深圳")
        activity.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入交易密码！！", ShadowToast.getTextOfLatestToast())
        activity.findViewById<PayPwdEditText>(R.id.et_pay).setText("123456")
        assertEquals("1234", activity.findViewById<PayPwdEditText>(R.id.et_pay).pwdText)
        activity.findViewById<PayPwdEditText>(R.id.et_pay).setText("9999")
        activity.findViewById<View>(R.id.tv_commit).performClick()
        waitForToast("交易密码错误")
    }

    @Test
    fun cachedBankListShowsWhenTheServerCannotBeReached() {
        // The first picker load saves the list as local JSON under GET_BANK_CARD_LIST. With the
        // server stopped and httpBaseUrl pointed at port 1, where nothing answers, the picker
        // still shows the four cached rows.
        bankPicker(launch(WithdrawalPreActivity::class.java), 4)
        assertTrue(readJson(RuntimeEnvironment.getApplication(), GET_BANK_CARD_LIST).contains("其他银行"))
        server.stop()
        httpBaseUrl = "http://127.0.0.1:1/api"
        assertEquals(4, bankPicker(launch(WithdrawalPreActivity::class.java), 4).adapter!!.itemCount)
    }
}
