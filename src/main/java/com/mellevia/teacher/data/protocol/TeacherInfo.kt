package com.mellevia.teacher.data.protocol

/**
 * The teacher profile. app_teacher_desc_show "0" hides the description; tea_teach_type "0" is an
 * assistant, "1" a teacher.
 */
data class TeacherInfo(val app_teacher_code: String,
                       val app_teacher_name: String,
                       val app_teacher_img: String,
                       val app_teacher_desc: String,
                       val app_teacher_desc_show: String,
                       val app_teacher_grade: String,
                       val app_teacher_subject: String,
                       val app_teacher_stars: String,
                       val tea_phone: String,
                       val tea_teach_type: String)
