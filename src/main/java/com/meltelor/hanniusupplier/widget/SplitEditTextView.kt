/*
 * Draws six boxes over an EditText whose own background and cursor are hidden, with one dot per
 * typed digit. The length filter caps the text at COUNT, so the boxes drawn in onDraw and the
 * finish check in onTextChanged agree. Each change redraws the view and then calls the listener,
 * if one is set.
 */
package com.meltelor.hanniusupplier.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A numeric password field drawn as six boxes, a dot in each filled box. Every change goes to
 * OnInputListener.onInputChanged; filling the last box also calls onInputFinished.
 */
class SplitEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var inputListener: OnInputListener? = null
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density

    init {
        boxPaint.style = Paint.Style.STROKE
        // The box stroke is 1dp wide.
        boxPaint.strokeWidth = density
        boxPaint.color = Color.parseColor("#CCCCCC")
        dotPaint.style = Paint.Style.FILL
        dotPaint.color = Color.parseColor("#333333")
        // Removing the default background leaves only the drawn boxes visible.
        background = null
        isCursorVisible = false
        // Turning off long click stops the long-press selection menu on the hidden text.
        isLongClickable = false
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // The text never exceeds COUNT digits, so onInputFinished fires as soon as the sixth is
        // entered.
        filters = arrayOf(InputFilter.LengthFilter(COUNT))
        // Defaults the height to 48dp only when the layout sets no minimum height.
        if (minimumHeight == 0) minimumHeight = (48 * density).toInt()
    }

    fun setOnInputListener(listener: OnInputListener) {
        inputListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // A stroke is centred on its edge, so insetting by half of it keeps the outer lines inside
        // the view.
        val half = boxPaint.strokeWidth / 2
        // Example: width 601 px with a 1 px stroke gives boxes 100 px wide. Neighbouring boxes
        // share an edge.
        val boxWidth = (width - half * 2) / COUNT
        val top = half
        val bottom = height - half
        val length = text?.length ?: 0
        for (i in 0 until COUNT) {
            val left = half + i * boxWidth
            canvas.drawRect(left, top, left + boxWidth, bottom, boxPaint)
            if (i < length) {
                // The dot's radius is an eighth of the box's smaller side.
                val radius = minOf(boxWidth, bottom - top) / 8
                canvas.drawCircle(left + boxWidth / 2, (top + bottom) / 2, radius, dotPaint)
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // The redraw makes the dots follow the text length.
        invalidate()
        // Also called from the superclass constructor, before the listener field exists.
        val listener = inputListener ?: return
        val content = text?.toString() ?: ""
        listener.onInputChanged(content)
        // Fires again after any later change that still leaves six digits.
        if (content.length == COUNT) listener.onInputFinished(content)
    }

    private companion object {
        const val COUNT = 6
    }
}
