/*
 * Immutable wrapper around a list of Teacher entries, compared by content.
 */
package com.mellevia.teacher.data.protocol

data class TeacherBean(
        val teacherList: List<Teacher>
)
