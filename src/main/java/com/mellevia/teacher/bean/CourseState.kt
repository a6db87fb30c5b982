/*
 * Names string codes for course states; there is no constant for "2".
 */
package com.mellevia.teacher.bean

object CourseState {
    const val COURSE_STATE_NOT_START: String = "0"
    const val COURSE_STATE_ALLREADY: String = "1"
    const val COURSE_STATE_STOP: String = "3"
    const val COURSE_STATE_DESTORY: String = "4"
}
