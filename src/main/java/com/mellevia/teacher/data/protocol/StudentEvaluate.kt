/*
 * Holds one student's evaluation for a class, with stars and extra text; every value, stars
 * included, is a string.
 */
package com.mellevia.teacher.data.protocol

data class StudentEvaluate(
    val app_class_id: String,
    val app_class_no: String,
    val app_curr_id: String,
    val app_student_evaluate: String,
    val app_student_evaluate_id: String,
    val app_student_evaluate_other: String,
    val app_student_id: String,
    val app_student_stars: String,
    val app_teacher_id: String
)
