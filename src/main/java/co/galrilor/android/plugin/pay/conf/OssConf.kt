/*
 * Reads hex colour strings stored under "oss-images-" preference keys and applies them to views as
 * pressed/default shape selectors, text colours or backgrounds.
 */
package co.galrilor.android.plugin.pay.conf

import android.graphics.Color
import android.view.View
import android.widget.TextView

import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.tools.SelectorFactory

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

/**
 * Builds the key by prefixing "oss-images-", so "defColor" reads "oss-images-defColor", with
 * defVal as the fallback.
 */
fun getOssConfValue(key: String = "cp", defVal: String = ""): String {
    return Preference.spGetString("oss-images-$key", defVal)
}

/**
 * Colours are hex without '#', since '#' is prepended, and an invalid value makes Color.parseColor
 * throw. An empty stroke colour falls back to the matching fill colour.
 */
fun View.setDefaultColorSelector(pressCol: String = "fd7c34", radius: Int = 3, sWidth: Float = 0F, dSCol: String = "", pSCol: String = ""): View {
    val pressColor = Color.parseColor("#$pressCol")
    val defaultColor = Color.parseColor("#${getOssConfValue("defColor", "fd7c34")}")
    val defaultStrokeColor = if (dSCol.isEmpty()) defaultColor else Color.parseColor("#$dSCol")
    val pressedStrokeColor = if (pSCol.isEmpty()) pressColor else Color.parseColor("#$pSCol")
    // Radius and stroke width are dp values converted to pixels by dip.
    backgroundDrawable = SelectorFactory.newShapeSelector().setDefaultStrokeColor(defaultStrokeColor).setDefaultBgColor(defaultColor).setCornerRadius(dip(radius))
            .setStrokeWidth(dip(sWidth))
            .setPressedStrokeColor(pressedStrokeColor).setPressedBgColor(pressColor).create()
    return this
}

/**
 * The pressed colour comes from stored "defPColor", defaulting to "c96000".
 */
fun View.setDefLoginBtnSelector() {
    setDefaultColorSelector(getOssConfValue("defPColor", "c96000"))
}

/**
 * Outlined variant with a white fill, a 1dp border in the stored default colour, and no pressed
 * colours set.
 */
fun View.writeDefBtnSelector() {
    val defaultColor = Color.parseColor("#${getOssConfValue("defColor", "fd7c34")}")
    backgroundDrawable = SelectorFactory.newShapeSelector().setDefaultStrokeColor(defaultColor).setDefaultBgColor(Color.WHITE).setCornerRadius(dip(3))
            .setStrokeWidth(dip(1)).create()
}

fun TextView.setTvDefaultColor(): View = apply {
    textColor = Color.parseColor("#${getOssConfValue("defColor", "fd7c34")}")
}

fun View.setViewDefaultColor() = apply {
    backgroundColor = Color.parseColor("#${getOssConfValue("defColor", "fd7c34")}")
}
