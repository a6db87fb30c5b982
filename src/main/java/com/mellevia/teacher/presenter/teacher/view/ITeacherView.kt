/*
 * Callbacks a teacher screen receives for basic info, teaching classes and evaluations. Every
 * method has an empty default body, so an implementer overrides only the results it shows.
 */
package com.mellevia.teacher.presenter.teacher.view

import com.mellevia.teacher.data.protocol.TeacherClass
import com.mellevia.teacher.data.protocol.TeacherEvaluation
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.presenter.base.view.IBaseView

/**
 * 老师
 */
interface ITeacherView : IBaseView {

    /**
     * 基本信息
     */
    fun onTeacherInfoResult(teacherInfo: TeacherInfo){}

    /**
     * 教学班
     */
    fun onTeacherClassResult(teacherClass: List<TeacherClass>) {}
    /**
     * Classes and evaluations each have two callbacks, so a view can handle each delivery
     * separately.
     */
    fun onTeacherClassLoadmoreResult(teacherClass: List<TeacherClass>) {}

    /**
     * 评价
     */
    fun onTeacherEvaluationResult(evaluations: TeacherEvaluation) {}
    fun onTeacherEvaluationLoadmoreResult(evaluations: TeacherEvaluation) {}

}
