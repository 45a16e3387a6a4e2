/*
 * Activity and Context extensions that forward the message to ToastUtils.show.
 */
package co.galrilor.tools.toast

import android.app.Activity
import android.content.Context

fun Activity.toastMe(message: CharSequence) {
    ToastUtils.show(message)
}

fun Context.toastMe(message: CharSequence) {
    ToastUtils.show(message)
}
