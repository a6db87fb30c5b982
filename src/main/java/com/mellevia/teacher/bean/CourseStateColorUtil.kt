/*
 * Maps a class-status label to a text colour and to a matching outlined badge drawable. Both use
 * four fixed colours that are parsed once when the object loads.
 */
package com.mellevia.teacher.bean

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.ShapeUtils

object CourseStateColorUtil {
    private val mAddTextColor = Color.parseColor("#11A665")
    private val mHotTextColor = Color.parseColor("#FF0000")
    private val mFullTextColor = Color.parseColor("#5C99F5")
    private val mReduceTextColor = Color.parseColor("#FFFFFF")

    /**
     * An unknown label falls back to the green colour, the same result as "增开".
     */
    fun getTextColor(str: String): Int {
        var color = mAddTextColor
        when (str) {
            "增开" -> color = mAddTextColor
            "满班" -> color = mFullTextColor
            "热报" -> color = mHotTextColor
        }
        return color
    }

    /**
     * An unknown label gets a white-bordered shape, unlike getTextColor's green fallback. Each
     * call builds a new drawable.
     */
    fun getTextDrawable(str: String): Drawable {
        var drawable: Drawable = getShape(mReduceTextColor)
        when (str) {
            "增开" -> drawable = getShape(mAddTextColor)
            "满班" -> drawable = getShape(mFullTextColor)
            "热报" -> drawable = getShape(mHotTextColor)
        }
        return drawable
    }

    /**
     * The fill is always white; the border is 0.5dp wide with 3dp corners, both converted to
     * pixels.
     */
    private fun getShape(borderColor: Int): Drawable {
        return ShapeUtils.getDrawable(mReduceTextColor, borderColor, DensityUtils.dp2px(0.5f), DensityUtils.dp2px(3f).toFloat())
    }
}
