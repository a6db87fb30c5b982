/*
 * Pairs two optional RespCourse values, hot_class and new_class, both null by default.
 */
package com.mellevia.teacher.bean

data class IndexHotAndNew(
    var hot_class: RespCourse? = null,
    var new_class: RespCourse? = null
)
