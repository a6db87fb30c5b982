/*
 * Holds one option row; only title is var, so it can be reassigned.
 */
package com.mellevia.teacher.data.protocol

data class ResOpt(
    var title: String,
    val res_opt_evaluated: String,
    val res_opt_id: String,
    val res_opted: String
)
