/*
 * Loads and submits student evaluation data and hands each result to an IEvaluationView. Every
 * public method builds a fresh EvaluationServiceImpl, passes that service's request to the execute
 * extension, and subscribes with a BaseSubscriber built on mView. A successful onNext forwards the
 * value to the matching view callback, while onError sends either the exception text or a fixed
 * message to mView.onError. mView must be set through BasePresenter before any call, because the
 * subscriber reads it as soon as it is constructed.
 */
package com.mellevia.teacher.presenter.evaluation

import com.mellevia.base.rx.BaseSubscriber
import com.mellevia.teacher.data.protocol.CourseCurr
import com.mellevia.teacher.data.protocol.CourseCurrStudent
import com.mellevia.teacher.data.protocol.EvaluateReq
import com.mellevia.teacher.data.protocol.StudentEvaluate
import com.mellevia.teacher.ext.execute
import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.evaluation.view.IEvaluationView
import com.mellevia.teacher.service.EvaluationService
import com.mellevia.teacher.service.impl.EvaluationServiceImpl

class EvaluationPresenter : BasePresenter<IEvaluationView>() {

    /**
     * Each request method overwrites this with a new instance, so it holds whichever service was
     * created last.
     */
    lateinit var evaluationService: EvaluationService


    fun getCourseCurrList(classId: String, teaId: String) {
        evaluationService = EvaluationServiceImpl()
        execute(evaluationService.getCourseCurrList(classId, teaId),
            object : BaseSubscriber<CourseCurr>(mView){
                override fun onNext(t: CourseCurr) {
                    mView.onCourseCurrListResult(t)
                }

                override fun onError(e: Throwable?) {
                    // A null exception or a null message becomes the literal text "null", because
                    // toString on a null String? returns that word.
                    mView.onError(e?.message.toString())
                }
            })
    }


    //课程学生列表
    fun getCourseCurrStuList(classId: String, currId: String) {
        evaluationService = EvaluationServiceImpl()
        execute(evaluationService.getCourseCurrStuList(classId, currId),
            object : BaseSubscriber<List<CourseCurrStudent>>(mView){
                override fun onNext(t: List<CourseCurrStudent>) {
                    mView.onCourseCurrStuListResult(t)
                }

                override fun onError(e: Throwable?) {
                    mView.onError(e?.message.toString())
                }
            })
    }


    //学生评价详情
    fun getStudentEvaluate(classId: String, currId: String, stuId: String, teaId: String) {
        evaluationService = EvaluationServiceImpl()
        execute(evaluationService.getStudentEvaluate(classId, currId, stuId, teaId),
            object : BaseSubscriber<StudentEvaluate>(mView){
                override fun onNext(t: StudentEvaluate) {
                    mView.onStudentEvaluateResult(t)
                }

                override fun onError(e: Throwable?) {
                    // Unlike the two list requests, this drops the exception text and always
                    // reports the same fixed message.
                    mView.onError("网络连接失败")
                }
            })

    }

    //添加评价
    fun addStudentEvaluate(req:EvaluateReq) {
        evaluationService = EvaluationServiceImpl()
        execute(evaluationService.addStudentEvaluate(req),
            object : BaseSubscriber<String>(mView){
                override fun onNext(t: String) {
                    mView.onAddStudentEvaluateResult(t)
                }

                override fun onError(e: Throwable?) {
                    mView.onError("网络连接失败")
                }
            })

    }

}
