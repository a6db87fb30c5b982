/*
 * Holds the evaluations a teacher received, with their total count kept as a string.
 */
package com.mellevia.teacher.bean

/**
 * 点评老师，老师接收的评价
 *
 */
class TeaEvaluateBean {
    /**
     * 点评老师的评论
     */
    var class_teacher_evaluate: List<CurriculumEvaluationBean>? = null

    /**
     * This tests only that the count string is non-null and non-empty. For example, a count of "0"
     * still returns true.
     */
    fun studentEvaluateNumber(): Boolean {
        return !class_teacher_evaluate_count.isNullOrEmpty()
    }

    /**
     * 评论总数
     */
    var class_teacher_evaluate_count: String? = null
}
