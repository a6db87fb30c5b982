/*
 * Mutable request built by assignment; reading any lateinit field before setting it throws
 * UninitializedPropertyAccessException.
 */
package com.mellevia.teacher.data.protocol

class EvaluateReq {
    lateinit var app_class_id: String
    lateinit var app_class_no: String
    lateinit var app_student_evaluate: String
    lateinit var app_curr_id: String
    lateinit var app_student_evaluate_other: String
    lateinit var app_student_id: String
    lateinit var app_teacher_id: String
    /**
     * Only field that may stay null when unset.
     */
    var app_student_stars: String? = null
}
