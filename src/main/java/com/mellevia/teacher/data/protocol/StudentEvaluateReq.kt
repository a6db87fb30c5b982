/*
 * Immutable value holding class, student and teacher ids plus app_curr_id, all as strings.
 */
package com.mellevia.teacher.data.protocol

data class StudentEvaluateReq(
        val app_class_id: String,//班级Id
        val app_curr_id: String,
        val app_student_id: String,//学生id
        val app_teacher_id: String//老师id
)
