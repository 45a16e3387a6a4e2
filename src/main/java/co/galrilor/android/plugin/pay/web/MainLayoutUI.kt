/*
 * Builds the web screen's view tree with Anko and stores references to the title bar, back button,
 * title text and content container on the given activity. bind must run before those fields are
 * used, and unbind sets them to null again, along with rightView, which bind never assigns.
 */
package co.galrilor.android.plugin.pay.web

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import org.jetbrains.anko.*

class MainLayoutUI : ViewBinder<WebViewActivity> {

    @SuppressLint("SetTextI18n")
    override fun bind(webViewActivity: WebViewActivity): View {
        return webViewActivity.UI {
            // The root column stacks the 46dp orange title bar above the container, and this root
            // is what bind returns.
            verticalLayout {
                backgroundResource = android.R.color.white

                webViewActivity.titleBar = relativeLayout {
                    backgroundColor = Color.parseColor("#fd7c34")

                    webViewActivity.ivBack = imageView {
                        // Tapping the back icon closes the activity rather than moving back
                        // through web history.
                        setOnClickListener {
                            webViewActivity.finish()
                        }
                    }.lparams(wrapContent, wrapContent) {
                        padding = dip(10)
                    }

                    webViewActivity.titleView = textView {
                        text = "Title"
                        textSize = 16f
                        textColor = Color.WHITE
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, matchParent) {
                        // Centering in the relative layout keeps the title in the middle of the
                        // bar, whatever the back icon's width.
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }.lparams(matchParent, dip(46))

                webViewActivity.container = linearLayout {}.lparams(matchParent, matchParent)
            }
        }.view
    }

    // Clearing every stored view reference lets the activity drop the old view tree.
    override fun unbind(webViewActivity: WebViewActivity) {
        webViewActivity.container = null
        webViewActivity.titleBar = null
        webViewActivity.ivBack = null
        webViewActivity.rightView = null
        webViewActivity.titleView = null
    }
}
