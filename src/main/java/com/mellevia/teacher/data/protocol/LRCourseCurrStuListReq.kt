/*
 * Bundles class, curriculum and res identifiers, all strings, into one request.
 */
package com.mellevia.teacher.data.protocol

data class LRCourseCurrStuListReq(
    val app_class_id: String,
    val app_curr_id: String,
    val res_id: String
)
