/*
 * Pairs one ResDetail with a list of ResOpt entries, possibly empty.
 */
package com.mellevia.teacher.data.protocol

data class LRStuOpt(
        val res_detail: ResDetail,
        val res_opt: List<ResOpt>
)
