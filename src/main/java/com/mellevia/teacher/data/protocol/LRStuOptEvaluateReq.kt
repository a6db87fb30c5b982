/*
 * Groups a res_opt_id, a teacher id and evaluation text as one value.
 */
package com.mellevia.teacher.data.protocol

data class LRStuOptEvaluateReq(
        val res_opt_id: String,
        val app_teacher_id: String,
        val res_opt_evaluate: String
)
