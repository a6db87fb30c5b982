/*
 * Mutable group of School entries, tagged with ared_id and py_initials strings.
 */
package com.mellevia.teacher.data.protocol

data class PublicSchoolName(var ared_id: String, var py_initials: String, var child: List<School>)
