/*
 * Shows a payment QR code, transfer details and HTML instructions for a Pay record that arrives as
 * JSON in the intent. initView sets up the loading view, button styles and storage permission.
 * initData parses the pay, chooses which fields to show, renders cached instructions and asks the
 * presenter for fresh tips. The presenter calls back into refreshDefaultTips to render and cache
 * new instructions, and into refreshToJump to open the matching payment app. The pay button saves
 * the QR image on its first successful press, then either jumps straight to the app or submits the
 * entered nickname through the presenter, depending on man; isSaveQRCode makes later presses only
 * toast and jump.
 */
package co.galrilor.android.plugin.pay.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.text.ClipboardManager
import android.text.TextUtils
import android.util.Base64
import android.view.View
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.pay.conf.setTvDefaultColor
import co.galrilor.android.plugin.pay.conf.writeDefBtnSelector
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.entity.Tips
import co.galrilor.android.plugin.pay.presenter.QRCodeContract
import co.galrilor.android.plugin.pay.presenter.QRCodePresenter
import co.galrilor.android.plugin.pay.utils.GET_ALIPAY_STEP
import co.galrilor.android.plugin.pay.utils.GET_BANK_STEP
import co.galrilor.android.plugin.pay.utils.GET_QQ_STEP
import co.galrilor.android.plugin.pay.utils.GET_WEIXIN_STEP
import co.galrilor.android.plugin.pay.utils.GET_YUNSHANFU_STEP
import co.galrilor.android.plugin.pay.utils.readJson
import co.galrilor.android.plugin.pay.utils.writeJson
import co.galrilor.android.plugin.pay.utils.clickCustomerService
import co.galrilor.android.plugin.pay.utils.doubleTo2
import co.galrilor.android.plugin.pay.utils.goToALipay
import co.galrilor.android.plugin.pay.utils.goToQq
import co.galrilor.android.plugin.pay.utils.goToWx
import co.galrilor.android.plugin.pay.utils.saveImageToGallery
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_qrcode.*

class QRCodeActivity : BaseMvpActivity<QRCodeContract.Presenter>(), QRCodeContract.View {

    // Set in initData from the "pay" intent extra and read by every branch that depends on typeId,
    // man, show, money or qrcode.
    private var pay: Pay? = null
    // Both permissions are requested together in initView when write access is missing, tagged
    // with REQUEST_PERMISSION_CODE.
    var PERMISSIONS_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    val REQUEST_PERMISSION_CODE = 0x2
    // Becomes true once saveImageToGallery reports success. After that, pay_btn skips saving and
    // submitting and only toasts and jumps, so the submission runs at most once per successful
    // save.
    private var isSaveQRCode = false
    fun getPay(): Pay? {
        return pay
    }

    fun setPay(pay: Pay?) {
        this.pay = pay
    }

    // Picks the app launcher by typeId pair and passes showToast as its message callback; for
    // example, typeId 7 goes to goToQq. The bank and other typeIds, and a null pay, fall to else
    // and only dismiss the loading view.
    override fun refreshToJump() {
        when (pay?.typeId) {
            3, 2 ->
                goToWx(this) { showToast(it) }
            11, 7 ->
                goToQq(this) { showToast(it) }
            5, 4 ->
                goToALipay(this) { showToast(it) }
            else -> {

                LoadingView.dismiss()
            }
        }
    }

    // For the pay's typeId group, renders the matching step text and saves it under that group's
    // key so initData can show it on the next visit. The raw escaped text is cached and unescaped
    // again on read. An empty step leaves both the WebView and the cache as they were.
    override fun refreshDefaultTips(tips: Tips) {
        when (pay?.typeId) {
            3, 2 ->
                if (!tips.weixin_step.isEmpty()) {
                    // Markup is loaded inline against about:blank, so relative links in it have no
                    // real base.
                    miaoshu_wv.loadDataWithBaseURL("about:blank",
                            formtHtmlReplace(tips.weixin_step),
                            "text/html", "utf-8", null)
                    writeJson(this, tips.weixin_step, GET_WEIXIN_STEP, false)
                }
            11, 7 ->
                if (!tips.qq_step.isEmpty()) {
                    miaoshu_wv.loadDataWithBaseURL("about:blank",
                            formtHtmlReplace(tips.qq_step),
                            "text/html", "utf-8", null)
                    writeJson(this, tips.qq_step, GET_QQ_STEP, false)
                }
            5, 4 ->
                if (!tips.alipay_step.isEmpty()) {
                    miaoshu_wv.loadDataWithBaseURL("about:blank",
                            formtHtmlReplace(tips.alipay_step),
                            "text/html", "utf-8", null)
                    writeJson(this, tips.alipay_step, GET_ALIPAY_STEP, false)
                }
            13, 12 ->
                if (!tips.bank_step.isEmpty()) {
                    miaoshu_wv.loadDataWithBaseURL("about:blank",
                            formtHtmlReplace(tips.bank_step),
                            "text/html", "utf-8", null)
                    writeJson(this, tips.bank_step, GET_BANK_STEP, false)
                }
            21, 22 ->
                if (!tips.yunshanfu_step.isEmpty()) {
                    miaoshu_wv.loadDataWithBaseURL("about:blank",
                            formtHtmlReplace(tips.yunshanfu_step),
                            "text/html", "utf-8", null);
                    writeJson(this, tips.yunshanfu_step, GET_YUNSHANFU_STEP, false)
                }
            else -> {
            }
        }
    }

    // Undoes HTML entity escaping so the WebView gets real markup, e.g. "&lt;b&gt;x&lt;/b&gt;"
    // becomes "<b>x</b>". "&amp;" is replaced first, so "&amp;lt;" turns into "&lt;" and then into
    // "<" within the same call.
    private fun formtHtmlReplace(data: String): String {
        return data.replace("&amp;", "&")
                .replace("&gt;", ">")
                .replace("&lt;", "<")
                .replace("&quot;", "\"")
                .replace("&#039;", "'")
    }

    @SuppressLint("SetTextI18n", "SetJavaScriptEnabled")
    override fun initData() {
        super.initData()
        QRCodePresenter(this)
        miaoshu_wv.getSettings().setJavaScriptEnabled(true)
        // A colour of 0 is fully transparent ARGB, so the layout behind shows through the WebView.
        miaoshu_wv.setBackgroundColor(0)
        miaoshu_wv.setHorizontalScrollBarEnabled(false)
        miaoshu_wv.setVerticalScrollBarEnabled(false)
        subordinate_title_virtual.setFocusable(true)
        subordinate_title_virtual.setFocusableInTouchMode(true)
        // The pay must arrive as a JSON string under the "pay" extra; all the layout below is
        // built from it.
        pay = Gson().fromJson<Pay>(intent.getStringExtra("pay"), object : TypeToken<Pay>(){}.type)
        subordinate_title_virtual.setTitleText("${pay?.title}${getString(R.string.pay)}")
        money_title.setText("" + pay?.title + "转账信息")
        money_ed.setHint("请输入" + pay?.title + "昵称")
        // man == 0 hides the nickname input and its divider. Any other value, including a null
        // pay, shows them.
        money_ed.visibility = if (pay?.man == 0) View.GONE else View.VISIBLE
        view.visibility = if (pay?.man == 0) View.GONE else View.VISIBLE
        // There are three layouts. man 0 shows dingdan with both copy buttons but hides the name
        // row. Otherwise, show == 1 shows nickname and account, and any other show hides the whole
        // block. dingdan_text_tv holds dingdan in one case and account in the other, so copy_tv
        // copies whichever was set.
        if (pay?.man == 0) {
            name_tv.visibility = View.GONE
            name_text_tv.visibility = View.GONE
            copy_tv.visibility = View.VISIBLE
            copy_name_tv.visibility = View.VISIBLE
            skzh_tv.visibility = View.VISIBLE
            dingdan_text_tv.visibility = View.VISIBLE
            dingdan_text_tv.setText(pay?.dingdan)
        } else {
            if (pay?.show == 1) {
                dingdan_text_tv.visibility = View.VISIBLE
                copy_tv.visibility = View.VISIBLE
                copy_name_tv.visibility = View.VISIBLE
                skzh_tv.visibility = View.VISIBLE
                name_tv.visibility = View.VISIBLE
                name_text_tv.visibility = View.VISIBLE
                name_text_tv.setText(pay?.nickname)
                dingdan_text_tv.setText(pay?.account)
            } else {
                dingdan_text_tv.visibility = View.GONE
                copy_tv.visibility = View.GONE
                copy_name_tv.visibility = View.GONE
                skzh_tv.visibility = View.GONE
                name_tv.visibility = View.GONE
                name_text_tv.visibility = View.GONE
            }
        }
        // A null money is passed to doubleTo2 as an empty string.
        money_text_tv.setText(doubleTo2(pay?.money ?: ""))
        // An empty qrcode_url falls back to qrcode. Either value may be a data URI or a remote
        // URL, and showQrcode handles both.
        if (pay?.qrcode_url?.isEmpty()!!) {
            showQrcode(pay?.qrcode ?: "")
        } else {
            showQrcode(pay?.qrcode_url ?: "")
        }
        // Show the cached instructions until fresh ones arrive from the presenter
        when (pay?.typeId) {
            3, 2 -> miaoshu_wv.loadDataWithBaseURL("about:blank", formtHtmlReplace(readJson(this, GET_WEIXIN_STEP)), "text/html", "utf-8", null)
            11, 7 -> miaoshu_wv.loadDataWithBaseURL("about:blank", formtHtmlReplace(readJson(this, GET_QQ_STEP)), "text/html", "utf-8", null)
            5, 4 -> miaoshu_wv.loadDataWithBaseURL("about:blank", formtHtmlReplace(readJson(this, GET_ALIPAY_STEP)), "text/html", "utf-8", null)
            13, 12 -> miaoshu_wv.loadDataWithBaseURL("about:blank", formtHtmlReplace(readJson(this, GET_BANK_STEP)), "text/html", "utf-8", null)
            21, 22 -> miaoshu_wv.loadDataWithBaseURL("about:blank", formtHtmlReplace(readJson(this, GET_YUNSHANFU_STEP)), "text/html", "utf-8", null)
            else -> {
            }
        }
        LoadingView.show()
        // mPresenter must already be set through setPresenter, since the tips request goes through
        // it.
        mPresenter.getDefaultTips()
    }

    override fun initEvent() {
        super.initEvent()
        subordinate_title_virtual.setOnRightImageClick {
            clickCustomerService(this)
        }
        subordinate_title_virtual.setOnLeftImageClick {
            finish()
        }

        copy_tv.setOnClickListener {
            // Copies whatever dingdan_text_tv currently shows, either dingdan or account, as
            // chosen in initData.
            var cmb = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setText(dingdan_text_tv.getText())
            ToastUtils.show(getString(R.string.copy_success))
        }
        copy_name_tv.setOnClickListener {
            var cmb = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setText(name_text_tv.getText())
            ToastUtils.show(getString(R.string.copy_success))
        }
        pay_btn.setOnClickListener {
            // The nickname is required only when man isn't 0. A null pay also counts as not 0, so
            // it requires input too.
            if (TextUtils.isEmpty(money_ed.text.toString()) && !(getPay()?.man == 0)) {
                ToastUtils.show(getString(R.string.no_account_spce))
                return@setOnClickListener
            }
            // Once a save has succeeded, a press only shows the app-specific scan hint and jumps.
            // A failed save is retried on every press.
            if (isSaveQRCode) {
                when (getPay()?.typeId) {
                    3, 2 -> ToastUtils.show("二维码已经保存到相册，请打开微信，扫描二维码支付")
                    11, 7 -> ToastUtils.show("二维码已经保存到相册，请打开QQ，扫描二维码支付")
                    5, 4 -> {
                        ToastUtils.show("二维码已经保存到相册，请打开支付宝，扫描二维码支付")
                    }
                    else -> {
                    }
                }
                refreshToJump()
                return@setOnClickListener
            }
            // The drawing cache is copied with createBitmap before caching is switched off,
            // because disabling it releases the cached bitmap.
            qr_img.setDrawingCacheEnabled(true)
            qr_img.buildDrawingCache()
            val bpmap = Bitmap.createBitmap(qr_img.getDrawingCache())
            qr_img.setDrawingCacheEnabled(false);
            // The save result alone sets isSaveQRCode; qrcode is passed as the third argument.
            isSaveQRCode = saveImageToGallery(this, bpmap, getPay()!!.qrcode)
            if (isSaveQRCode) {
                ToastUtils.show("保存二维码成功")
            }
            // With man 0 the jump happens whether or not the save succeeded.
            if (getPay()?.man == 0) {
                refreshToJump()
            } else {
                // Each typeId pair maps to a fixed last argument for submitPayQrcode: 2, 4, 3 or
                // 8. For example, typeId 5 sends 3. Bank typeIds 13 and 12 fall to else and only
                // dismiss the loading view.
                when (getPay()?.typeId) {
                    3, 2 -> {
                        LoadingView.show()
                        mPresenter.submitPayQrcode(money_ed.text.toString(), getPay()?.money!!, getPay()?.id!!, 2)
                    }
                    11, 7 -> {
                        LoadingView.show()
                        mPresenter.submitPayQrcode(money_ed.text.toString(), getPay()?.money!!, getPay()?.id!!, 4)
                    }
                    5, 4 -> {
                        LoadingView.show()
                        mPresenter.submitPayQrcode(money_ed.text.toString(), getPay()?.money!!, getPay()?.id!!, 3)
                    }
                    21, 22 -> {
                        LoadingView.show()
                        mPresenter.submitPayQrcode(money_ed.text.toString(), getPay()?.money!!, getPay()?.id!!, 8)
                    }
                    else -> {
                        LoadingView.dismiss()
                    }
                }
            }
        }
    }

    // A string containing "data:image" is decoded inline: the part after the first comma is read
    // as Base64 image bytes, e.g. "data:image/png;base64,AAAA" decodes "AAAA". Anything else goes
    // to Glide with memory and disk caching off, so every open fetches the image again. A missing
    // comma or bad Base64 throws. The exception is printed and the image view keeps its previous
    // content.
    private fun showQrcode(url: String) {
        try {
            if (url.contains("data:image")) {
                val bytes = Base64.decode(url.split(",")[1], Base64.DEFAULT)
                // decodeByteArray returns null for bytes it can't decode, which clears the image.
                val bmp: Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                qr_img.setImageBitmap(bmp)
            } else {
                Glide.with(this)
                        .load(url)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(mRequestListener)
                        .into(qr_img)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun initView(rootView: View?) {
        // Binds the shared loading view to this activity; onDestroy cancels it.
        LoadingView.init(this)
        subordinate_title_virtual.setRightImage(R.mipmap.kefu)
        subordinate_title_virtual.setRightImageVisible(View.VISIBLE)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Both storage permissions are requested only above Lollipop, and only when write
            // access is missing, so that saveImageToGallery can write.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE)
            }
        }
        copy_tv.setTvDefaultColor()
        copy_tv.writeDefBtnSelector()
        copy_name_tv.setTvDefaultColor()
        copy_name_tv.writeDefBtnSelector()
        pay_btn.setDefLoginBtnSelector()
        dingdan_text_tv.setTvDefaultColor()
        name_text_tv.setTvDefaultColor()
    }

    override fun isActive(): Boolean {
        // Reports the view as active until finish() has been called.
        return !this.isFinishing
    }

    override fun setPresenter(presenter: QRCodeContract.Presenter?) {
        // A null presenter throws, so mPresenter is never set to null here.
        mPresenter = presenter ?: throw IllegalStateException("Required value was null.")
    }

    override fun bindLayout(): Int {
        return R.layout.activity_qrcode
    }

    // Left empty; the presenter is created in initData instead.
    override fun initPresenter() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the loading view after the base teardown, so it isn't left showing over a
        // destroyed activity.
        LoadingView.cancel()
    }

    override fun showToast(mess: String) {
        // Empty messages are dropped without a toast.
        if (mess.isNotEmpty()) {
            ToastUtils.show(mess)
        }
    }

    // Both callbacks return false, so Glide keeps its default handling: it sets the bitmap on
    // success and applies its own failure handling to qr_img.
    private val mRequestListener = object : RequestListener<String, Bitmap> {
        override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onException(e: java.lang.Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            return false
        }
    }
}
