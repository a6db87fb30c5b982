/*
 * Holds one record's identity, content, evaluation and timing fields, plus student and teacher
 * details, as immutable non-null values.
 */
package com.mellevia.teacher.data.protocol

data class LROptDetail(
        val app_student_id: String,
        val app_teacher_id: String,
        val app_teacher_img: String,
        val app_teacher_name: String,
        val createtime: String,
        val res_id: String,
        val res_opt_content: String,
        val res_opt_evaluate: String,
        val res_opt_evaluate_time: String,
        val res_opt_id: String,
        val res_opt_key: List<ResKey>,
        val stu_app_portrait_url: String,
        val stu_name: String,
        val stu_number: String,
        val updatetime: String
)
