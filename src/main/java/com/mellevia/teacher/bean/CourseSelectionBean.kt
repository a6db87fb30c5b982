/*
 * Holds one class entry as mutable nullable fields. Every value, including ids, times, counts and
 * flags, is kept as a String, and the tag style is a StyleData object. Nothing here parses or
 * checks the values, so callers must null-check and convert them.
 */
package com.mellevia.teacher.bean

class CourseSelectionBean {
    var course_evaluated: String? = null
    var class_id: String? = null //班级id
    var class_campus_id: String? = null
    var class_area_id: String? = null

    var class_no: String? = null//班级编号
    var class_name: String? = null//班级名称
    var class_teacher_name: String? = null//老师名称
    var class_teacher_id: String? = null//老师id
    var class_start_time: String? = null//开课时间

    var class_cost: String? = null//课程课时
    var style: StyleData? = null//标签样式
    var app_course_status: String? = null//上课状态
    /**
     * The campus coordinates are strings too; convert them before any numeric use.
     */
    var app_campus_coordinate_x: String? = null
    var app_campus_coordinate_y: String? = null

    var class_feed_back: String? = null//教学反馈
    var class_season_name: String? = null//年份标签
    var class_area_name: String? = null
    var class_campus_name: String? = null
    var class_end_date: String? = null//下课时间戳
    var next_class: String? = null//是否是当天第一节课


    var class_total_num: String? = null //班级总人数
    var next_class_id: String? = null //下节课的id
    var class_open_date: String? = null // 开课日期 0
    var class_status: String? = null //0 1 2 3
}
