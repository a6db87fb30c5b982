/*
 * Integer codes 0 to 7 for card kinds: course attendance, teaching materials, class news, student
 * evaluations, online classes, reports, school search and Q&A.
 */
package com.mellevia.teacher.feture.service.ui

class ServiceCardData {
    companion object {
        const val COURSE_ATTENDANCE_TYPE = 0                //课程考勤
        const val LEARNING_MATERIALS_TYPE = 1               //教学材料
        const val CLASS_STATUS_TYPE = 2                     //班级动态
        const val STUDENT_EVALUATION_TYPE = 3               //学生评价
        const val ONLINE_CLASS_TYPE = 4                     //在线课程
        const val REPORT_TYPE = 5                           //报表
        const val SCHOOL_SEARCH_TYPE = 6
        const val QA_TYPE = 7                               //答疑
    }
}
