package com.meltelor.hanniusupplier.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A row of five stars; the first [selectNumber] are lit. When [isSelect] is true, tapping a star
 * sets the rating; when false the bar only shows it.
 */
class MyRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val stars = ArrayList<ImageView>()

    var selectNumber: Int = 0
        set(value) {
            // Clamped so that values outside 0-5 cannot light more stars than exist or go
            // negative.
            field = value.coerceIn(0, STAR_COUNT)
            refresh()
        }

    var isSelect: Boolean = true

    init {
        orientation = HORIZONTAL
        // 18dp in pixels, e.g. 54 px at density 3.
        val size = (18 * resources.displayMetrics.density).toInt()
        for (i in 0 until STAR_COUNT) {
            val star = ImageView(context)
            star.layoutParams = LayoutParams(size, size)
            star.setOnClickListener {
                // Each listener captures its own i, so tapping the third star sets 3.
                if (isSelect) selectNumber = i + 1
            }
            stars.add(star)
            addView(star)
        }
        // Draws the initial unlit stars, because the setter does not run for the initial value.
        refresh()
    }

    private fun refresh() {
        for (i in stars.indices) {
            stars[i].setImageResource(
                if (i < selectNumber) android.R.drawable.btn_star_big_on
                else android.R.drawable.btn_star_big_off
            )
        }
    }

    private companion object {
        const val STAR_COUNT = 5
    }
}
