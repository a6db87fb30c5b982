/*
 * Maps an optional StyleData to a drawable and a text colour, with the same defaults as Style. The
 * constructor takes font, border, padding in that order, which differs from Style's positional
 * order.
 */
package com.mellevia.teacher.bean

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.ShapeUtils
import java.io.Serializable

data class StyleData(var font: String,
                     var border: String,
                     var padding: String
) : Serializable {
    companion object {
        /**
         * If padding or border is empty, both colours revert to the defaults, even when the other
         * field is set. The sizes passed to ShapeUtils are the same in both branches. Colour
         * strings that cannot be parsed make Color.parseColor throw.
         */
        fun getSeasonShape(style: StyleData?): Drawable {
            return if (style != null && style.padding.isNotEmpty() && style.border.isNotEmpty()) {
                ShapeUtils.getDrawable(Color.parseColor(style.padding), Color.parseColor(style.border), DensityUtils.dp2px(1f), DensityUtils.dp2px(3f).toFloat())
            } else {
                ShapeUtils.getDrawable(Color.parseColor("#effff8"), Color.parseColor("#70caa3"), DensityUtils.dp2px(1f), DensityUtils.dp2px(3f).toFloat())

            }
        }

        /**
         * A null style or empty font gives the default colour. Otherwise the font string must be a
         * colour that Color.parseColor accepts.
         */
        fun getSeasonTextColor(style: StyleData?): Int {
            return if (style != null && style.font.isNotEmpty()) {
                Color.parseColor(style.font)
            } else {
                Color.parseColor("#70caa3")
            }

        }
    }

}
