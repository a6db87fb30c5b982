/*
 * Holds one course-session evaluation as mutable nullable strings plus a StyleData tag style, and
 * its companion turns that style into season-tag visuals. getSeasonShape and getSeasonTextColor
 * read only the style's colour strings. They fall back to fixed green defaults when the style or a
 * needed field is null or empty, so any bean's style can be passed to them.
 */
package com.mellevia.teacher.bean

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.ShapeUtils

class EvaluationUserMessageBean {
    var app_campus_ambient: String? = null //课程环境评分
    var app_course_evaluate_id: String? = null //课次评价表id
    var app_course_create_time: String? = null //时间戳
    var class_season_name: String? = null // 年份标签
    var class_teacher_img: String? = null // 最新使用的老师头像
    var style: StyleData? = null //标签样式

    var app_course_status: String? = null //0 1 2 3
    var class_name: String? = null // 班级名称
    var class_teacher_name: String? = null //老师名称
    var app_campus_service: String? = null // 机构服务评分
    var app_teacher_evaluate: String? = null // 老师反馈内容
    var app_teacher_evaluate_other: String? = null // 其他评价内容
    var app_teacher_id: String? = null //老师id
    var app_teaching_quality: String? = null // 课程质量评分
    var app_teacher_stars: String? = null //老师评分
    var app_class_no: String? = null // 班级编号
    var app_class_id: String? = null //班级id
    var app_course_update_time: String? = null //时间戳

    companion object {
        /**
         * Uses the style's padding as the fill and its border as the stroke only when both are
         * non-empty; otherwise it uses a light green fill with a darker green border. The stroke
         * is 1dp and the corners 3dp. Color.parseColor throws on a malformed colour string.
         */
        fun getSeasonShape(style: StyleData?): Drawable {
            if (style != null) {
                val padding = style.padding
                val border = style.border
                if (!padding.isNullOrEmpty() && !border.isNullOrEmpty()) {
                    return ShapeUtils.getDrawable(
                        Color.parseColor(padding),
                        Color.parseColor(border), DensityUtils.dp2px(1f), DensityUtils.dp2px(3f).toFloat()
                    )
                }
            }
            return ShapeUtils.getDrawable(
                Color.parseColor("#effff8"),
                Color.parseColor("#70caa3"), DensityUtils.dp2px(1f), DensityUtils.dp2px(3f).toFloat()
            )
        }

        /**
         * Falls back to the same green as the default border.
         */
        fun getSeasonTextColor(style: StyleData?): Int {
            if (style != null) {
                val font = style.font
                if (!font.isNullOrEmpty()) {
                    return Color.parseColor(font)
                }
            }
            return Color.parseColor("#70caa3")
        }
    }
}
