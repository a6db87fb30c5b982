/*
 * Grade entry with id, name and status; checked defaults to false.
 */
package com.mellevia.teacher.bean

data class Grade(
    var checked: Boolean = false,
    val grade_id: String?,
    val grade_name: String?,
    val status: Int

)
