/*
 * Holds a stu_id and res_id pair as two non-null strings.
 */
package com.mellevia.teacher.data.protocol

data class LRStuOptReq(
        val stu_id: String,
        val res_id: String
)
