/*
 * Holds one teacher evaluation as mutable nullable strings; the star rating, date and image are
 * text, so callers must parse them.
 */
package com.mellevia.teacher.bean

class CurriculumEvaluationBean {
    var teacher_evaluate_mark: String? = null //评价内容
    var teacher_evaluate_stars: String? = null //5
    var teacher_evaluate_student_name: String? = null //联系人姓名
    var teacher_evaluate_date: String? = null
    var teacher_evaluate_content: String? = null //评论内容
    var teacher_evaluate_student_img: String? = null
    var teacher_evaluate_class_name: String? = null
}
