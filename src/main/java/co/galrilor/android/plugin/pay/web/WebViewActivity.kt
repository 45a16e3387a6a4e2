/*
 * Shows a web page inside a plugin activity, driven by the intent extras title, url, titleBack,
 * method, data, charset and titleBarShow. onCreate binds the layout, copies the extras into fields
 * and sets up the title bar, then initWebView decides where the url goes. A url containing
 * "haolianpay" is sent to another app through a VIEW intent, "post" posts the encoded data, and
 * anything else is loaded with a GET. Page callbacks later shorten titles into the bar and run
 * page scripts, and onDestroy unbinds the layout.
 */
package co.galrilor.android.plugin.pay.web

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import co.galrilor.android.plugin.pay.R

import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebSettings
import com.just.agentweb.ChromeClientCallbackManager
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.DownLoadResultListener
import com.just.agentweb.PermissionInterceptor
import com.just.agentweb.WebDefaultSettingsManager
import com.qihoo360.replugin.loader.a.PluginActivity

import java.nio.charset.Charset

import kotlin.text.Charsets

class WebViewActivity : PluginActivity() {

    private val mainLayout: MainLayoutUI = MainLayoutUI()

    var container: ViewGroup? = null
    var titleBar: ViewGroup? = null
    var titleView: TextView? = null
    var ivBack: ImageView? = null
    var rightView: ImageView? = null

    private var mAgentWeb: AgentWeb? = null
    private var titleStr: String? = null
    private var url: String? = null
    /**
     * Gates mCallback: when false, titles reported by the page never replace the text in
     * titleView.
     */
    private var titleCallback: Boolean? = true
    private var method: String? = null
    private var data: String? = null
    private var charset: String? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate uses titleBar!! and titleView!! right after this call, so both must be non-null
        // by then.
        setContentView(mainLayout.bind(this))

        intent.run {
            titleStr = getStringExtra("title")
            url = getStringExtra("url")
            titleCallback = getBooleanExtra("titleBack", true)
            method = getStringExtra("method")
            // Inside intent.run, a bare data would mean Intent.data (a Uri), so the label is
            // needed to reach this activity's String field.
            this@WebViewActivity.data = intent.getStringExtra("data")
            charset = intent.getStringExtra("charset")

            val titleBarShow = getBooleanExtra("titleBarShow", true)
            // When titleBarShow is absent from the intent, it counts as true and the bar stays
            // visible.
            titleBar!!.visibility = if (titleBarShow) View.VISIBLE else View.GONE

            when {
                TextUtils.isEmpty(titleStr).not() -> {
                    titleView!!.text = titleStr
                }
                else -> titleView!!.visibility = View.GONE
            }

            when {
                // finish() only asks for the activity to close, so execution still carries on to
                // initWebView below.
                TextUtils.isEmpty(url) -> {
                    val message = "url不能为空"
                    val toast = Toast.makeText(this@WebViewActivity, message, Toast.LENGTH_SHORT)
                    toast.show()
                    finish()
                }
            }

            initWebView()
        }
    }

    private fun initWebView() {

        // The builder only configures the view here; nothing loads until ready().go or
        // ready().postUrl runs, so in the "haolianpay" branch mAgentWeb stays null.
        val agentWebpre = AgentWeb.with(this@WebViewActivity)
                .setAgentWebParent(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setIndicatorColorWithHeight(Color.parseColor("#FFF9A476"), 1)
                .setReceivedTitleCallback(mCallback)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setPermissionInterceptor(mPermissionInterceptor)
                .addDownLoadResultListener(mDownLoadResultListener)
                .setAgentWebSettings(settings)
                .setSecutityType(AgentWeb.SecurityType.default_check)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .openParallelDownload()
                .setNotifyIcon(R.mipmap.download)
                .setOpenOtherAppWays(DefaultWebClient.OpenOtherAppWays.DERECT)
                .interceptUnkownScheme()
                .createAgentWeb()

        try {
            when {
                url!!.contains("haolianpay") -> {
                    if (TextUtils.isEmpty(data).not()) {
                        // Example: url "host/haolianpay" with data "a=>1&b=>2" opens
                        // "host/haolianpay?a=1&b=2" outside this WebView.
                        startActivity("$url?${data!!.replace("=>", "=")}")
                    } else {
                        startActivity("${url!!}")
                    }
                }
                "post" == method -> {
                    if (TextUtils.isEmpty(charset)) {
                        charset = "UTF-8"
                    }

                    // A null data makes data!! throw here; the catch below absorbs it and nothing
                    // is loaded.
                    mAgentWeb = agentWebpre.ready().postUrl(url, getBytes(data!!, charset!!))
                }
                else -> {
                    mAgentWeb = agentWebpre.ready().go(url)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Charset.forName throws IllegalCharsetNameException or UnsupportedCharsetException, and both
     * extend IllegalArgumentException. So "GBK" encodes as GBK, while an unknown name such as
     * "bogus" falls back to UTF-8.
     */
    private fun getBytes(data: String, charset: String): ByteArray {
        val input: CharSequence = notNull(data, "Input")
        val cs = notEmpty(charset, "Charset")
        return try {
            val b = Charset.forName(cs)
            input.toString().toByteArray(b)
        } catch (ex: IllegalArgumentException) {
            input.toString().toByteArray(Charsets.UTF_8)
        }
    }

    private fun <T : Any> notNull(argument: T?, name: String): T {
        return argument ?: throw IllegalArgumentException("$name may not be null")
    }

    /**
     * Unlike notNull, this also rejects "", and the exception escapes getBytes because it is
     * thrown outside the inner try.
     */
    private fun <T : CharSequence> notEmpty(argument: T?, name: String): T {
        if (argument == null) {
            throw IllegalArgumentException("$name may not be null")
        }
        if (TextUtils.isEmpty(argument)) {
            throw IllegalArgumentException("$name may not be empty")
        }
        return argument
    }


    /**
     * The getter runs on each access and returns whatever getInstance() gives.
     */
    private val settings: AgentWebSettings<*>
        get() = WebDefaultSettingsManager.getInstance()

    // 调系统浏览器打开
    private fun startActivity(url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        // If no app handles the VIEW intent, the system throws ActivityNotFoundException, which
        // reaches the catch in initWebView.
        startActivity(intent)
    }

    private var mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every page finishes loading and calls the page's hideGoback and
            // hidePhoneHeader scripts. By then mAgentWeb is assigned, because go or postUrl has
            // already returned.
            mAgentWeb!!.jsEntraceAccess.quickCallJs("hideGoback")
            mAgentWeb!!.jsEntraceAccess.quickCallJs("hidePhoneHeader")
        }
    }

    /**
     * Returning false only logs the request and leaves permission handling to AgentWeb's default.
     */
    private var mPermissionInterceptor: PermissionInterceptor = PermissionInterceptor { url, permissions, action ->
        Log.i("webviewavtivity", "url:$url  permission:$permissions action:$action")
        // false为默认处理
        // true为拦截
        false
    }

    /**
     * Both callbacks are empty, so download results are ignored.
     */
    private var mDownLoadResultListener: DownLoadResultListener = object : DownLoadResultListener {
        override fun success(path: String) {

        }

        override fun error(path: String, resUrl: String, cause: String, e: Throwable) {
        }
    }

    private val mCallback = ChromeClientCallbackManager.ReceivedTitleCallback { view, title ->
        if (titleView != null && titleCallback!! && TextUtils.isEmpty(title).not()) {
            var s = title
            // Example: "abcdefghijkl" (12 chars) becomes "abcdefghij..."; a title of 10 chars or
            // fewer is shown unchanged.
            if (s.length > 10) {
                s = s.substring(0, 10) + "..."
            }
            titleView!!.text = s
        }
    }

    private val mWebChromeClient = WebChromeClient()

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding happens after super.onDestroy, once the base activity has finished its own
        // teardown.
        mainLayout.unbind(this)
    }

}
