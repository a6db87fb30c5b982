/*
 * Holds one resource's teacher, course, content and attached ResKey media; every other value is a
 * string.
 */
package com.mellevia.teacher.data.protocol

data class ResDetail(
    val app_teacher_id: String,
    val app_teacher_img: String,
    val app_teacher_name: String,
    val course: String,
    val createtime: String,
    val res_content: String,
    val res_id: String,
    val res_key: List<ResKey>,
    val res_type_id: String
)
