/*
 * Wraps a single mutable title string, with data-class equality and copy.
 */
package com.mellevia.teacher.bean

data class CourseTeacherEvaluate(var title: String)
