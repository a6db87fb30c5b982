/*
 * Holds one course record as a flat set of read-only string properties, with no behaviour beyond
 * what a Kotlin data class generates.
 */
package com.mellevia.teacher.data.protocol

/**
 * Every property is a non-nullable String, including those named as dates, counts and flags, so
 * callers must parse them before doing arithmetic or ordering; generated equals and copy cover all
 * of them.
 */
data class CourseDetail(
    val class_area_id: String,
    val class_area_name: String,
    val class_campus_id: String,
    val class_campus_name: String,
    val class_confirm_num: String,
    val class_cost: String,
    val class_end_date: String,
    val class_grade_id: String,
    val class_grade_name: String,
    val class_gt_id: String,
    val class_id: String,
    val class_is_integral: String,
    val class_is_net: String,
    val class_name: String,
    val class_no: String,
    val class_open_date: String,
    val class_past_num: String,
    val class_quota: String,
    val class_room_id: String,
    val class_room_name: String,
    val class_season_id: String,
    val class_season_name: String,
    val class_start_time: String,
    val class_status: String,
    val class_subject_id: String,
    val class_teacher_id: String,
    val class_total_num: String,
    val class_year: String
)
