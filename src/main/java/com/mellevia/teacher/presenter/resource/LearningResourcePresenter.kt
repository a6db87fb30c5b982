/*
 * Turns learning-resource requests into view callbacks. Each public method makes a new
 * LearningResourceServiceImpl, passes its request to execute with a BaseSubscriber bound to the
 * view, and sends the result to one ILearningResourceView callback. The methods share only the
 * service field, which each one overwrites before reading, so they can be called in any order.
 */
package com.mellevia.teacher.presenter.resource

import com.mellevia.base.rx.BaseSubscriber
import com.mellevia.teacher.data.protocol.LRCourseCurr
import com.mellevia.teacher.data.protocol.LRCourseCurrStu
import com.mellevia.teacher.data.protocol.LROptDetail
import com.mellevia.teacher.data.protocol.LRStuOpt
import com.mellevia.teacher.ext.execute
import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.resource.view.ILearningResourceView
import com.mellevia.teacher.service.LearningResourceService
import com.mellevia.teacher.service.impl.LearningResourceServiceImpl

class  LearningResourcePresenter:BasePresenter<ILearningResourceView>(){
    /**
     * Assigned at the top of every method below. Because it is lateinit, reading it before any
     * assignment throws, so a new method must assign it first too.
     */
    lateinit var learningResourceService: LearningResourceService

    fun getLearningResourceCourseCurrList(teaId:String,resId:String){
        learningResourceService=LearningResourceServiceImpl()
        execute(learningResourceService.getLearningResourceCourseCurrList(teaId, resId),object :BaseSubscriber<List<LRCourseCurr>>(getMView()){
            override fun onError(e: Throwable?) {
                // A null throwable or a null message both reach the view as the text "null", since
                // toString on a null receiver returns that string.
                getMView().onError(e?.message .toString())
            }
            override fun onNext(t: List<LRCourseCurr>) {
                getMView().onCourseCurrListResult(t)
            }
        })

    }

    /**
     * Follows the same flow as the course list above, keyed by class, curriculum and resource, and
     * ends in onCourseCurrStuListResult.
     */
    fun getCourseCurrStuList(classId:String,currId:String,resId:String){
        learningResourceService=LearningResourceServiceImpl()
        execute(learningResourceService.getCourseCurrStuList(classId, currId, resId),object :BaseSubscriber<List<LRCourseCurrStu>>(getMView()){
            override fun onError(e: Throwable?) {
                getMView().onError(e?.message .toString())
            }
            override fun onNext(t: List<LRCourseCurrStu>) {
                getMView().onCourseCurrStuListResult(t)
            }
        })
    }

    fun getLearningResourceStuOpt(stuId:String,resId:String){
        learningResourceService=LearningResourceServiceImpl()
        // Delivers a single LRStuOpt for the student and resource rather than a list.
        execute(learningResourceService.getLearningResourceStuOpt(stuId,resId),object :BaseSubscriber<LRStuOpt>(getMView()){
            override fun onError(e: Throwable?) {
                getMView().onError(e?.message .toString())
            }
            override fun onNext(t: LRStuOpt) {
                getMView().onStuOptResult(t)
            }
        })
    }

    fun getLearningResourceOptDetail(resOptId:String){
        learningResourceService=LearningResourceServiceImpl()
        // Both outcomes call hideLoading before anything else, so the indicator clears whether or
        // not detail arrives. Errors are then forwarded to the view's onError.
        execute(learningResourceService.getLearningResourceOptDetail(resOptId),object :BaseSubscriber<LROptDetail>(getMView()){
            override fun onNext(t: LROptDetail) {
                getMView().hideLoading()

                getMView().onOptDetail(t)
            }
            override fun onError(e: Throwable?) {
                getMView().hideLoading()
                getMView().onError(e?.message .toString())
            }
        })

    }

    /**
     * Sends the evaluation text for one resOptId and passes the returned string to
     * onStuOptEvaluate. No onError is overridden here, so failures go only to BaseSubscriber's
     * inherited onError and the view's onError is not called.
     */
    fun setLearningResourceStuOptEvaluate(resOptId:String,teaId:String,resOptEvaluate:String){
        learningResourceService=LearningResourceServiceImpl()
        execute(learningResourceService.setLearningResourceStuOptEvaluate(resOptId, teaId, resOptEvaluate),object :BaseSubscriber<String>(getMView()){
            override fun onNext(t: String) {
                getMView().onStuOptEvaluate(t)
            }
        })
    }



}
