/*
 * A numeric password EditText that limits its length with an InputFilter and draws vertical split
 * bars between equal cells on top of the normal text drawing. The values set in init (6 digits,
 * zero bar width) hold until initStyle replaces the length, filter, bar width and colours and
 * redraws.
 */
package co.galrilor.android.plugin.pay.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText

/**
 * Trade-password field: digits only, shown masked, at most pwdLength of them, with split lines
 * between the digit cells.
 */
class PayPwdEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    private var pwdLength = 6
    /**
     * Stays zero until initStyle is called, so the default bars are zero pixels wide and nothing
     * is drawn.
     */
    private var splitWidth = 0f
    private val splitPaint = Paint()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(pwdLength))
    }

    val pwdText: String
        get() = text.toString()

    /** Colours are resource ids, splitWidth is in dp and pwdSize in sp. */
    fun initStyle(bgColor: Int, pwdLength: Int, splitWidth: Float, splitColor: Int, pwdColor: Int, pwdSize: Int) {
        setBackgroundResource(bgColor)
        this.pwdLength = pwdLength
        // The filter is rebuilt so the new length also limits input; setting pwdLength alone would
        // only change the bars.
        filters = arrayOf(InputFilter.LengthFilter(pwdLength))
        // Converted from dp to pixels, so 1 dp at density 3 gives 3 px.
        this.splitWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitWidth, resources.displayMetrics)
        splitPaint.color = context.getColor(splitColor)
        setTextColor(context.getColor(pwdColor))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdSize.toFloat())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With width 600 and 6 cells, each cell is 100 px and bars are centred at 100, 200, 300,
        // 400 and 500: pwdLength - 1 bars, none at the edges.
        val cell = width.toFloat() / pwdLength
        for (i in 1 until pwdLength) {
            canvas.drawRect(cell * i - splitWidth / 2, 0f, cell * i + splitWidth / 2, height.toFloat(), splitPaint)
        }
    }
}
