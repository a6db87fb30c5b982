/*
 * Holds one class's fields as nullable strings and builds two styled labels from them. The first
 * is a remaining-lesson count with the number tinted green. The second is a price with a shrunken
 * currency sign.
 */
package com.mellevia.teacher.bean

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

class GoodCourseData {
    var class_teacher_id: String? = null
    var class_teacher_name: String? = null
    var class_gt_id: String? = null
    var class_subject_id: String? = null
    var class_season_id: String? = null
    var class_season_name: String? = null
    var class_area_id: String? = null
    var class_campus_id: String? = null
    var class_id: String? = null
    var class_name: String? = null
    var class_no: String? = null
    var class_cost: String? = null
    var class_start_time: String? = null
    var class_area_name: String? = null
    var class_campus_name: String? = null
    var class_open_date: String? = null
    var class_end_date: String? = null
    var class_quota: String? = null
    var class_confirm_num: String? = null
    var class_total_num: String? = null
    var class_past_num: String? = null
    var course_status: String? = null
    var class_teacher_img: String? = null
    var next_class_no: String? = null
    var style: StyleData? = null
    var class_teacher_stars: String? = null
    // Remaining lesson count, with the number highlighted
    fun getCourseReduce(): SpannableString{
        // Remaining is total minus past, both parsed as integers. If either is null or empty, the
        // total's text is used instead. Non-numeric text makes parseInt throw.
        var result = if (class_total_num.isNullOrEmpty() || class_past_num.isNullOrEmpty()){
            class_total_num.toString()
        }else{
            (Integer.parseInt(class_total_num!!) - Integer.parseInt(class_past_num!!)).toString()
        }
        var builder = StringBuilder().append("(剩余").append(result).append("节课)")
        var spannable = SpannableString(builder.toString())
        // The text before the number is three characters, so the tint covers indices 3 to 3 plus
        // the number's length; for example, total 20 and past 5 give "15", tinted over 3 to 5.
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#11A665")), 3, result.length+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }
    fun getCost():SpannableString{
        var spannable = SpannableString("\u00A5 " + class_cost)
        // Only index 0, the currency sign, is drawn at 70% size; the space and amount keep full
        // size.
        spannable.setSpan(RelativeSizeSpan(0.7F), 0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
