/*
 * Grade group with id, name, status and a nullable list of child grades.
 */
package com.mellevia.teacher.bean

data class GradeClass(
    var checked: Boolean = false,
    val gt_id: String?,
    val gt_name: String?,
    val child: List<Grade>?,
    val status: Int

)
