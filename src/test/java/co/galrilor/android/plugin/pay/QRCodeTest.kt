/*
 * Tests QRCodeActivity, which shows a channel's QR code, account details and HTML payment steps.
 * channel() reads a channel from getPayDataByUtype and fills in its amount, type and qrcode_url;
 * open() passes its text under pay. The tests cover a manual QR with copy, save and the jump to
 * com.tencent.mm, a base64 QR image, cached steps while the server is down, the nickname and
 * install checks, and a server refusal. NATIVE graphics mode decodes real bitmaps, so the image's
 * size can be checked.
 */
package co.galrilor.android.plugin.pay

import android.content.ComponentName
import android.content.ContentUris
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.drawable.BitmapDrawable
import android.text.ClipboardManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import co.galrilor.android.plugin.pay.activity.QRCodeActivity
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.utils.GET_WEIXIN_STEP
import co.galrilor.android.plugin.pay.utils.readJson
import co.galrilor.android.plugin.pay.utils.writeJson
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QRCodeTest : PayServerTestBase() {

    /** A channel as the server lists it, with the amount and type the recharge screen sets. */
    private fun channel(type: Int, index: Int, money: String): Pay {
        val pay = Gson().fromJson(call("ac" to "getPayDataByUtype", "type" to "$type").getAsJsonArray("data")[index], Pay::class.java)
        return pay.apply { this.money = money; typeId = type; qrcode_url = qrcode }
    }

    private fun open(pay: Pay) = launch(QRCodeActivity::class.java, Intent().putExtra("pay", pay.toString()))

    /**
     * The HTML last loaded into the tips WebView, as Robolectric's shadow records it.
     */
    private fun shownTips(activity: QRCodeActivity) = shadowOf(activity.findViewById<WebView>(R.id.miaoshu_wv)).lastLoadDataWithBaseURL.data

    private fun installWeChat() {
        val app = RuntimeEnvironment.getApplication()
        val packages = shadowOf(app.packageManager)
        // A package with a launcher Activity, so that a launch intent for com.tencent.mm can be
        // resolved.
        packages.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val launcher = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        packages.addActivityIfNotPresent(launcher)
        packages.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun manualQrShowsAccountAndTipsThenSubmitsAndJumpsToWeChat() {
        installWeChat()
        val gallery = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        // The gallery insert gets id 1 and an output stream is registered for it, so saving the QR
        // image to MediaStore can succeed.
        gallery.setNextDatabaseIdForInserts(1)
        gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), ByteArrayOutputStream())
        val activity = open(channel(3, 0, "100"))
        assertEquals("微信转账信息", activity.findViewById<TextView>(R.id.money_title).text.toString())
        // The money is shown with two decimals, so 100 gives 100.00.
        assertEquals("100.00", activity.findViewById<TextView>(R.id.money_text_tv).text.toString())
        assertEquals("收款员小王", activity.findViewById<TextView>(R.id.name_text_tv).text.toString())
        assertEquals("wx_pay_001", activity.findViewById<TextView>(R.id.dingdan_text_tv).text.toString())
        waitUntil("tips and QR image") {
            // The steps and the image both arrive after launch, so the test waits for them
            // together.
            shownTips(activity).contains("2. 打开微信扫一扫") && activity.findViewById<ImageView>(R.id.qr_img).drawable != null
        }
        // The steps shown are also stored under GET_WEIXIN_STEP and can be read back with
        // readJson.
        assertEquals("<p>1. 保存二维码&gt;2. 打开微信扫一扫</p>", readJson(activity, GET_WEIXIN_STEP))
        activity.findViewById<View>(R.id.copy_tv).performClick()
        // The copy button puts the account text on the clipboard.
        assertEquals("wx_pay_001", (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.money_ed).setText("付款人")
        activity.findViewById<View>(R.id.pay_btn).performClick()
        // The first pay tap saves the QR image, then submits and starts the other app.
        assertEquals("保存二维码成功", ShadowToast.getTextOfLatestToast())
        waitUntil("jump to WeChat") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("com.tencent.mm", nextStarted().component?.packageName)
        // A second tap shows a different message and starts the app again.
        activity.findViewById<View>(R.id.pay_btn).performClick()
        assertEquals("二维码已经保存到相册，请打开微信，扫描二维码支付", ShadowToast.getTextOfLatestToast())
        assertEquals("com.tencent.mm", nextStarted().component?.packageName)
    }

    @Test
    fun base64QrIsDecodedAndHiddenAccountRowsStayHidden() {
        // Type 5's first channel carries its QR as base64; the decoded bitmap is there right after
        // setup and is 8 px wide.
        val activity = open(channel(5, 0, "50"))
        val image = activity.findViewById<ImageView>(R.id.qr_img).drawable as BitmapDrawable
        assertEquals(8, image.bitmap.width)
        // For this channel the account row and the copy-name row are expected to be GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.dingdan_text_tv).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.copy_name_tv).visibility)
    }

    @Test
    fun cachedTipsShowWhenTheServerCannotBeReached() {
        // The steps are stored before launch; the channel is read while the server is still up, so
        // only the screen's own requests fail.
        writeJson(RuntimeEnvironment.getApplication(), "<p>旧步骤</p>", GET_WEIXIN_STEP, false)
        val pay = channel(3, 0, "100")
        server.stop()
        val activity = open(pay)
        // The stored steps show at once and are still there after the connection failure toast.
        assertEquals("<p>旧步骤</p>", shownTips(activity))
        waitUntil("failure toast") { ShadowToast.getTextOfLatestToast().toString().startsWith("Failed to connect") }
        assertEquals("<p>旧步骤</p>", shownTips(activity))
    }

    @Test
    fun payWithoutNicknameIsRefusedAndWithoutWeChatAsksToInstall() {
        val activity = open(channel(3, 0, "100"))
        // The nickname check fails without any request; the install check answers only later,
        // hence waitForToast.
        activity.findViewById<View>(R.id.pay_btn).performClick()
        assertEquals("请输入付款账号昵称", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.money_ed).setText("付款人")
        activity.findViewById<View>(R.id.pay_btn).performClick()
        waitForToast("请先安装微信")
    }

    @Test
    fun serverRefusalShowsItsMessage() {
        // Amount 5 lies below the range the server allows for this channel, so the server's
        // message becomes the toast.
        val activity = open(channel(3, 0, "5"))
        activity.findViewById<EditText>(R.id.money_ed).setText("付款人")
        activity.findViewById<View>(R.id.pay_btn).performClick()
        waitForToast("单笔金额需在10到5000之间")
        assertNotNull(activity.mPresenter)
        // The presenter is cast to QRCodePresenter to read doubleTouth after the refusal.
        assertTrue((activity.mPresenter as co.galrilor.android.plugin.pay.presenter.QRCodePresenter).doubleTouth)
    }
}
