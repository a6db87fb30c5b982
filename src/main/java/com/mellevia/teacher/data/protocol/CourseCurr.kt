package com.mellevia.teacher.data.protocol

/**
 * @param course_detail 课程详情
 * @param curr_list 课程群数据集合
 */
data class CourseCurr(val course_detail: CourseDetail,
                      val curr_list: List<Curr>)
