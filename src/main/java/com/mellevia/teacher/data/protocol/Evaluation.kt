/*
 * Holds one teacher evaluation as an immutable value; the date, mark, stars and image fields are
 * all plain Strings, not parsed or checked here.
 */
package com.mellevia.teacher.data.protocol

data class Evaluation(val teacher_evaluate_class_name: String,
                      val teacher_evaluate_content: String,
                      val teacher_evaluate_date: String,
                      val teacher_evaluate_mark: String,
                      val teacher_evaluate_stars: String,
                      val teacher_evaluate_student_img: String,
                      val teacher_evaluate_student_name: String)
