/*
 * Pairs a tea_id with a res_id, both strings, as one request.
 */
package com.mellevia.teacher.data.protocol

data class LRCourseCurrListReq(
    val tea_id: String,
    val res_id: String
)
