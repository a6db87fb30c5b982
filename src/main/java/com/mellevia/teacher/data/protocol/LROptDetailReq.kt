/*
 * Holds one res_opt_id, the same key field that LROptDetail carries.
 */
package com.mellevia.teacher.data.protocol

data class LROptDetailReq(
        val res_opt_id: String
)
