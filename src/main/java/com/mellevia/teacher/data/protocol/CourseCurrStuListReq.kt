/*
 * Body of EvaluationApi.getCourseCurrStuList, and its property names become the JSON keys.
 */
package com.mellevia.teacher.data.protocol

data class CourseCurrStuListReq(val app_class_id: String,
                                val app_curr_id: String)
