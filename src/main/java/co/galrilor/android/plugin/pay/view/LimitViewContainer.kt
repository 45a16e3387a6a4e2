/*
 * Caps a FrameLayout's size at a fraction of the screen's width and height, with the fractions
 * read from styled attributes. After a normal measure pass, the first child's measured size is
 * clamped to those caps. The child is measured again with AT_MOST specs only if it went over a
 * cap. The container then takes the child's clamped size as its own.
 */
package co.galrilor.android.plugin.pay.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import co.galrilor.android.plugin.pay.R
import kotlin.math.min

class LimitViewContainer : FrameLayout {

    /**
     * Fraction of the screen size; zero or less means that axis has no cap.
     */
    private var mWidthPercent: Float = 0.0f
    private var mHeightPercent: Float = 0.0f

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.LimitViewContainer)
            this.mWidthPercent = a.getFloat(R.styleable.LimitViewContainer_limit_widthPercent, 0f)
            this.mHeightPercent =
                a.getFloat(R.styleable.LimitViewContainer_limit_heightPercent, 0f)
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the first child is limited, so a child must exist.
        val child = getChildAt(0)
        // 获取屏幕宽度
        val displayMetrics = resources.displayMetrics
        // Example: widthPixels 1080 with a fraction of 0.8 caps the width at 864.
        val parentContentWidthSize = if (mWidthPercent > 0) (displayMetrics.widthPixels * mWidthPercent).toInt() else Int.MAX_VALUE
        val parentContentHeightSize = if (mHeightPercent > 0) (displayMetrics.heightPixels * mHeightPercent).toInt() else Int.MAX_VALUE
        val newWidth = min(parentContentWidthSize, child.measuredWidth)
        val newHeight = min(parentContentHeightSize, child.measuredHeight)
        if (newWidth != child.measuredWidth || newHeight != child.measuredHeight) {
            child.measure(
                MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.AT_MOST)
            )
        }
        // This replaces the size super.onMeasure chose and ignores padding.
        setMeasuredDimension(newWidth, newHeight)
    }

}
