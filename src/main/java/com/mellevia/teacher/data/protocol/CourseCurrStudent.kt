/*
 * Holds one student's record within a course class, plus a mutable selection flag.
 */
package com.mellevia.teacher.data.protocol

/**
 * Only isSelected can change, and since it is a constructor property, toggling it changes equals
 * and hashCode.
 */
data class CourseCurrStudent(
    var isSelected: Boolean,
    val app_evaluate_status: String,
    val curr_class_id: String,
    val curr_id: String,
    val stu_app_portrait_url: String,
    val stu_id: String,
    val stu_name: String,
    val stu_number: String
)
