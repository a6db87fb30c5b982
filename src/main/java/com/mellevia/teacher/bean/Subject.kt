/*
 * Pairs a nullable subject id and name with a checked flag that defaults to false.
 */
package com.mellevia.teacher.bean

data class Subject(
        var checked: Boolean=false,
        val subject_id: String?,
        val subject_name: String?
)
