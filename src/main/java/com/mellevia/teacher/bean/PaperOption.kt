/*
 * Pairs nullable grade and subject lists; either one may be absent.
 */
package com.mellevia.teacher.bean

data class PaperOption(
    val grade: List<GradeClass>?,
    val subject: List<Subject>?
)
