/*
 * Wraps one mutable title string as a data class with value equality.
 */
package com.mellevia.teacher.bean

data class GoodCourseTableTitle(var title: String)
