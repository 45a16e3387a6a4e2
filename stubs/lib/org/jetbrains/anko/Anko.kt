// Stand-in for Anko (org.jetbrains.anko), whose Android parts are not served: the view properties
// and the layout builder calls that conf/OssConf.kt and web/MainLayoutUI.kt make, building real views.
@file:Suppress("ClassName")

package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) { background = value }

/**
 * Anko's backgroundColor has no getter, and reading it there is an error; here it reads the
 * ColorDrawable's colour, else 0.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

private val resourceTag = "anko.backgroundResource".hashCode()

var View.backgroundResource: Int
    get() = getTag(resourceTag) as? Int ?: 0
    set(value) { setTag(resourceTag, value); setBackgroundResource(value) }

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)

/** Holds the root view built by [UI]. */
class AnkoContext<out T>(val ctx: Context, val owner: T) : ViewManager {
    lateinit var view: View

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        this.view = view
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams?) {}

    override fun removeView(view: View) {}
}

/**
 * Anko's UI also makes the built view the activity's content; this one only builds it into view.
 */
fun <T : Activity> T.UI(init: AnkoContext<T>.() -> Unit): AnkoContext<T> = AnkoContext(this, this).apply(init)

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int, height: Int, init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(width: Int, height: Int, init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

private fun <V : View> ViewManager.ankoView(factory: (Context) -> V, init: V.() -> Unit): V {
    val context = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalStateException("$this is not a view container")
    }
    val view = factory(context)
    view.init()
    // Every child gets wrap by wrap here, so a child of verticalLayout left without lparams is not
    // stretched to full width, unlike Anko, which adds it with the parent's default params.
    addView(view, ViewGroup.LayoutParams(wrapContent, wrapContent))
    return view
}

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): _LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): _LinearLayout = ankoView(::_LinearLayout, init)

fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): _RelativeLayout = ankoView(::_RelativeLayout, init)

fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = ankoView(::ImageView, init)

fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, init)
