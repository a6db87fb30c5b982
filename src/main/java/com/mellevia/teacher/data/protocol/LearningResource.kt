/*
 * Immutable value type holding one learning resource along with its teacher's id, image and name.
 */
package com.mellevia.teacher.data.protocol

/**
 * Every field is a String except res_key, which is a list of ResKey.
 */
data class LearningResource(val app_teacher_id: String, val app_teacher_img: String,
                        val app_teacher_name: String, val course: String,
                        val createtime: String, val res_content: String,
                        val res_id: String, val res_key: List<ResKey>,
                        val res_key_type_id: String, val res_type_id: String)
