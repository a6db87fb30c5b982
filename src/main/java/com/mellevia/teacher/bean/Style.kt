/*
 * Maps an optional Style to a background drawable and a text colour. Each helper falls back to
 * fixed default colours when the style or its needed fields are missing.
 */
package com.mellevia.teacher.bean

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.ShapeUtils
import java.io.Serializable

class Style(val border: String,/*边*/
            val font: String,/*字*/
            val padding: String/*填充色跟字背景色*/
) : Serializable {

    companion object {
        /**
         * Both branches pass the same dp2px(1f) and dp2px(3f) sizes, so only the colours change.
         * If either padding or border is empty, both defaults are used. Non-empty text that
         * Color.parseColor cannot read throws.
         */
        fun getSeasonShape(style: Style?): Drawable {
            return if (style != null && style.padding.isNotEmpty() && style.border.isNotEmpty()) {
                ShapeUtils.getDrawable(Color.parseColor(style.padding), Color.parseColor(style.border), DensityUtils.dp2px(1f), DensityUtils.dp2px(3f).toFloat())
            } else {
                ShapeUtils.getDrawable(Color.parseColor("#effff8"), Color.parseColor("#70caa3"), DensityUtils.dp2px(1f), DensityUtils.dp2px(3f).toFloat())

            }
        }

        /**
         * This uses font only. A null style or empty font gives the default colour.
         */
        fun getSeasonTextColor(style: Style?): Int {
            return if (style != null && style.font.isNotEmpty()) {
                Color.parseColor(style.font)
            } else {
                Color.parseColor("#70caa3")
            }

        }
    }

}
