/*
 * Loads a teacher's info, classes and evaluations and hands each result to an ITeacherView
 * callback. Each method assigns a new TeacherServiceImpl to the shared field, then passes its
 * request and a view-bound BaseSubscriber to execute. Classes and evaluations each have a
 * first-load and a load-more method. The two make the same service call with the same paging
 * arguments but report to different callbacks, and only the first-load one forwards errors to the
 * view.
 */
package com.mellevia.teacher.presenter.teacher

import com.mellevia.base.rx.BaseSubscriber
import com.mellevia.teacher.data.protocol.TeacherClass
import com.mellevia.teacher.data.protocol.TeacherEvaluation
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.ext.execute
import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.teacher.view.ITeacherView
import com.mellevia.teacher.service.TeacherService
import com.mellevia.teacher.service.impl.TeacherServiceImpl

class TeacherPresenter:BasePresenter<ITeacherView>(){
    /**
     * This field is lateinit, so it must be assigned before use, and every method below assigns it
     * first.
     */
    lateinit var teacherService:TeacherService

    fun getTeacherInfo(teacherId: String) {
        teacherService= TeacherServiceImpl()
        execute(teacherService.getTeacherInfo(teacherId),object :BaseSubscriber<TeacherInfo>(getMView()){
            override fun onError(e: Throwable?) {
                // When either the throwable or its message is null, the view receives the text
                // "null".
                getMView().onError(e?.message .toString())
            }

            override fun onNext(t: TeacherInfo) {
                getMView().onTeacherInfoResult(t)
            }
        })
    }

    /**
     * curPage and rowNum go to the service unchanged. This presenter keeps no page counter, so the
     * caller decides which page to request.
     */
    fun getTeacherClass(teacherId: String, curPage: Int, rowNum: Int) {
        teacherService= TeacherServiceImpl()
        execute(teacherService.getTeacherClass(teacherId, curPage, rowNum),object :BaseSubscriber<List<TeacherClass>>(getMView()){
            override fun onError(e: Throwable?) {
                getMView().onError(e?.message .toString())
            }
            override fun onNext(t: List<TeacherClass>) {
                getMView().onTeacherClassResult(t)
            }

        })
    }

    fun loadMoreTeacherClass(teacherId: String, curPage: Int, rowNum: Int){
        teacherService= TeacherServiceImpl()
        execute(teacherService.getTeacherClass(teacherId, curPage, rowNum),object :BaseSubscriber<List<TeacherClass>>(getMView()){
            // This differs from getTeacherClass only in its callback. With no onError override,
            // failures are handled only by BaseSubscriber's inherited onError.
            override fun onNext(t: List<TeacherClass>) {
                getMView().onTeacherClassLoadmoreResult(t)
            }
        })
    }

    fun getTeacherEvaluation(teacherId: String, curPage: Int, rowNum: Int){
        teacherService= TeacherServiceImpl()
        execute(teacherService.getTeacherEvaluation(teacherId, curPage, rowNum),object :BaseSubscriber<TeacherEvaluation>(getMView()){
            override fun onError(e: Throwable?) {
                getMView().onError(e?.message .toString())
            }
            override fun onNext(t: TeacherEvaluation) {
                getMView().onTeacherEvaluationResult(t)
            }

        })
    }

    fun loadMoreTeacherEvaluation(teacherId: String, curPage: Int, rowNum: Int){
        teacherService= TeacherServiceImpl()
        execute(teacherService.getTeacherEvaluation(teacherId, curPage, rowNum),object :BaseSubscriber<TeacherEvaluation>(getMView()){
            override fun onNext(t: TeacherEvaluation) {
                getMView().onTeacherEvaluationLoadmoreResult(t)
            }
        })
    }
}
