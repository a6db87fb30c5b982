/*
 * Holds one student row with identity, portrait URL and tallies; even the count fields are
 * strings, so arithmetic needs parsing first.
 */
package com.mellevia.teacher.data.protocol

data class LRCourseCurrStu(
    val app_evaluate_status: String,
    val app_res_opt_count: String,
    val app_res_opt_evaluate_count: String,
    val curr_class_id: String,
    val curr_id: String,
    val res_answer_num: String,
    val stu_app_portrait_url: String,
    val stu_id: String,
    val stu_name: String,// 学生名
    val stu_number: String// 学号
)
