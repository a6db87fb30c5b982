/*
 * Read-only description of one class in which every value is a nullable String that starts as
 * null, so Kotlin code can only read these fields; the class is Serializable and also holds a
 * Style.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

class Classdata: Serializable {
    val app_course_desc: String? = null
    val class_area_id: String? = null//上课地点id
    val class_area_name: String? = null//上课地点
    val class_campus_id: String? = null
    val class_campus_name: String? = null//课程校区
    val class_confirm_num: String? = null
    /**
     * Cost, like the counts and dates in this class, is kept as text, so callers must parse it and
     * handle null.
     */
    val class_cost: String? = null//课程费用
    val class_end_date: String? = null//课程结束日期
    val class_grade_id: String? = null
    val class_grade_name: String? = null//课程年级
    val class_gt_id: String? = null
    val class_id: String? = null//班级id
    val class_is_integral: String? = null
    val class_is_net: String? = null
    val class_name: String? = null//课程名称
    val class_no: String? = null
    val class_open_date: String? = null//开课日期
    val class_past_num: String? = null
    val class_quota: String? = null//课程人数
    val class_room_name: String? = null//教室名称
    val class_season_id: String? = null
    val class_season_name: String? = null//课程季度
    val class_start_time: String? = null//课程开始时间
    val class_status: String? = null//班级状态
    val class_subject_id: String? = null
    val class_teacher_id: String? = null
    val class_teacher_img: String? = null
    val class_teacher_name: String? = null//课程老师
    val class_total_num: String? = null//总课时
    val class_year: String? = null//课程学年
    /**
     * The only field that is not a String, so serializing this class also serializes the Style it
     * holds.
     */
    val style: Style? = null
}
