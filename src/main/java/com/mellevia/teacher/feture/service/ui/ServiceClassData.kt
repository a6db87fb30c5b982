/*
 * Holds one class session as a mutable record whose fields are all nullable strings, plus a
 * StyleData, and are set one by one. On top of these fields, numDesc builds a coloured progress
 * label from the past and total lesson counts. The three helper methods turn room, start time and
 * campus into display text, each with its own fallback for missing values.
 */
package com.mellevia.teacher.feture.service.ui

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.mellevia.teacher.bean.StyleData

class ServiceClassData{
    var class_teacher_img: String? = null
    var class_season_id: String? = null
    var app_campus_coordinate_y: String? = null
    var class_area_id: String? = null
    var class_area_name: String? = null
    var app_campus_coordinate_x: String? = null
    var class_no: String? = null
    var class_season_name: String? = null
    var class_name: String? = null
    var class_id: String? = null
    var app_kq_type: String? = null
    var course_date: String? = null
    var class_campus_name: String? = null
    var curr_no: String? = null
    var class_teacher_id: String? = null
    var curr_class_date: String? = null
    var class_confirm_num: String? = null
    var class_campus_id: String? = null
    var class_room_name: String? = null
    var class_course_name: String? = null
    var class_plan_type: String? = null
    var class_quota: String? = null
    var curr_end_date: String? = null
    var curr_room_name: String? = null
    var class_open_date: String? = null
    var class_subject_id: String? = null
    var class_end_date: String? = null
    var class_gt_id: String? = null
    var class_teacher_name: String? = null
    var class_cost: String? = null
    var class_total_num: String? = null
    var class_start_time: String? = null
    var curr_id: String? = null
    var style: StyleData? = null
    var class_past_num: String? = null

    /**
     * Rebuilt on every read. For example, past 3 and total 12 give "第3课/共12课", where "第3课/" is
     * grey. A null count is printed as the text "null".
     */
    val numDesc: SpannableString
        get() {
            val str1 = "第${class_past_num}课/"
            val str2 = "共${class_total_num}课"
            val mDesc = str1 + str2
            val mSpa = SpannableString(mDesc)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#999999"))

            // The span covers only str1, so the total part keeps the view's own colour. Text
            // inserted at the span's start also takes the grey.
            mSpa.setSpan(colorSpan, 0, str1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return mSpa
        }

    fun getClassRoomInfo():String{
        // A null or empty room name falls back to 暂无.
        return if (class_room_name == null || class_room_name!!.isEmpty()) "暂无" else class_room_name!!
    }

    fun getTimeRect():String{
        // Keeps the text before the first comma, so "08:00,10:40" gives "08:00". A null or empty
        // value gives "".
        return if (class_start_time.isNullOrEmpty()) "" else class_start_time!!.split(",").firstOrNull() ?: ""
    }

    fun getArea():String{
        // Unlike the other helpers, there is no fallback here: toString on a null campus name
        // yields the text "null".
        return class_campus_name.toString()
    }
}
