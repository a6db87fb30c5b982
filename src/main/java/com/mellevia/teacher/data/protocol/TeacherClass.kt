package com.mellevia.teacher.data.protocol

import com.mellevia.teacher.bean.StyleData

/**
 * One class the teacher teaches.
 */
data class TeacherClass(val class_id: String,
                        val class_name: String,
                        val class_no: String,
                        val class_campus_name: String,
                        val class_cost: String,
                        val class_open_date: String,
                        val class_end_date: String,
                        val class_start_time: String,
                        val class_season_name: String,
                        val class_teacher_img: String,
                        val class_teacher_name: String,
                        val class_teacher_stars: String,
                        val course_status: String,
                        val next_class_no: String,
                        val style: StyleData?)
