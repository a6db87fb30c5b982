/*
 * Body of EvaluationApi.getCourseCurrList, and Gson uses these property names as JSON keys.
 */
package com.mellevia.teacher.data.protocol

data class CourseCurrListReq(val app_class_id: String,
                             val tea_id: String)
