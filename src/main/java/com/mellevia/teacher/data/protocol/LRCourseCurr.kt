/*
 * Holds one class record with its season, dates, curriculum identifiers and a StyleData; every
 * field except style is a plain string.
 */
package com.mellevia.teacher.data.protocol

import com.mellevia.teacher.bean.StyleData

data class LRCourseCurr(
    val class_end_date: String,
    val class_id: String,
    val class_name: String,// 班级名
    val class_no: String,
    val class_open_date: String,
    val class_season_id: String,
    val class_season_name: String,
    val class_start_time: String,
    val curr_id: String,
    val curr_no: String,
    val style: StyleData
)
