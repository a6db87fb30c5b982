package com.mellevia.teacher.bean

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import java.io.Serializable

class RespCourse {
    var list: List<RespCourseChild>? = null

    /** A hot or new course card of the home page. */
    class RespCourseChild {
        var appClassHasNext: String? = null
        var appClassHotCampusName: String? = null
        var appClassHotClassId: String? = null
        var appClassHotClassNo: String? = null
        var appClassHotCost: String? = null
        var appClassHotEndDate: String? = null
        var appClassHotName: String? = null
        var appClassHotOpenDate: String? = null
        var appClassHotSeasonName: String? = null
        var appClassHotSignStatus: String? = null
        var appClassHotStartTime: String? = null
        var appClassHotTeacherId: String? = null
        var appClassHotTeacherImg: String? = null
        var appClassHotTeacherName: String? = null
        var appClassHotTeacherStar: String? = null
        var style: StyleData? = null
    }

    /** A course row of the course lists and the course detail. */
    class RespCourseChild2 : Serializable {
        var class_id: String? = null
        var class_name: String? = null
        var class_no: String? = null
        var class_campus_name: String? = null
        var class_cost: String? = null
        var class_open_date: String? = null
        var class_end_date: String? = null
        var class_start_time: String? = null
        var class_season_name: String? = null
        var class_status: String? = null
        var course_status: String? = null
        var class_teacher_id: String? = null
        var class_teacher_img: String? = null
        var class_teacher_name: String? = null
        var class_teacher_stars: String? = null
        var class_total_num: String? = null
        var class_past_num: String? = null
        var next_class_no: String? = null
        var app_campus_coordinate_x: String? = null
        var app_campus_coordinate_y: String? = null
        var courseDetail_img: String? = null
        var style: StyleData? = null

        /** The price as "¥ cost" with a smaller yuan sign. */
        val cost: SpannableString
            get() {
                val spannable = SpannableString("\u00A5 " + class_cost)
                spannable.setSpan(RelativeSizeSpan(0.7F), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                return spannable
            }

        /** "(剩余N节课)": total minus past lessons, the number in green; the total alone when either is missing. */
        val courseReduce: SpannableString
            get() {
                val result = if (class_total_num.isNullOrEmpty() || class_past_num.isNullOrEmpty()) {
                    class_total_num.orEmpty()
                } else {
                    (class_total_num!!.toInt() - class_past_num!!.toInt()).toString()
                }
                val spannable = SpannableString("(剩余" + result + "节课)")
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#11A665")), 3, result.length + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                return spannable
            }
    }
}
