/*
 * Each start() runs a new 600 ms RotateAnimation from 0 to 360 degrees, pivoting at half the
 * view's width and height. Calling it during a spin replaces the running animation, so the spin
 * starts again from 0.
 */
package co.galrilor.android.plugin.pay.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView

/**
 * An image that start() spins once around its centre, e.g. a refresh icon while reloading.
 */
class RotateImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    fun start() {
        startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 600 })
    }
}
