package com.mellevia.teacher.data.protocol

/**
 * One page of evaluations; totalCount counts all pages.
 */
data class TeacherEvaluation(val list: List<Evaluation>, val totalCount: Int)
