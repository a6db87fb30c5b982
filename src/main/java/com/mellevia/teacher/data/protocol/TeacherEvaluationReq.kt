package com.mellevia.teacher.data.protocol

/**
 * curPage counts from 1; rowNum is the page size.
 */
data class TeacherEvaluationReq(val teacherId: String, val curPage: Int, val rowNum: Int)
