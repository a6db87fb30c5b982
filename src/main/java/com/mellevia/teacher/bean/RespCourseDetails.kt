package com.mellevia.teacher.bean

/**
 * The course-detail page: the course, its next class, timetable, evaluations and recommendations.
 */
class RespCourseDetails {
    var courseDetail: RespCourse.RespCourseChild2? = null
    var next_class: RespClass? = null
    var courseTable: List<RespCourseTable>? = null
    var teaEvaluate: TeaEvaluateBean? = null
    var goodCourse: List<GoodCourseData>? = null

    val isCourseDetailValid get() = courseDetail != null
    val isCourseNextValid get() = next_class != null
    val isTableValid get() = !courseTable.isNullOrEmpty()
    val studentEvaluateNumber get() = teaEvaluate?.studentEvaluateNumber() == true
    val isTeacherEvaluate get() = !teaEvaluate?.class_teacher_evaluate.isNullOrEmpty()
    fun hasGoodCourse() = !goodCourse.isNullOrEmpty()

    /** The next class of the course, offered for renewal. */
    class RespClass {
        var class_id: String = ""
        var class_name: String? = null
        var class_season_name: String? = null
        var style: StyleData? = null
    }

    /** A row of the course timetable: lesson number, time, and curr_status "1" once held. */
    class RespCourseTable {
        var curr_num: String? = null
        var time: String? = null
        var curr_status: String? = null
    }
}
