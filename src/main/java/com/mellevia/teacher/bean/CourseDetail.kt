package com.mellevia.teacher.bean

/**
 * "My course" detail: the course and its lesson schedule.
 */
class CourseDetail {
    var courseDetail: RespCourse.RespCourseChild2? = null
    var courseTable: List<CourseTable>? = null

    class CourseTable {
        var app_course_status: String? = null
        var curr_class_id: String? = null
        var curr_id: String? = null
        var curr_num: String? = null
        var curr_status: String? = null
        var time: String? = null
    }
}
