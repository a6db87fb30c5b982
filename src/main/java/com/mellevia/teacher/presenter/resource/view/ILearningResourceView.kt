/*
 * Declares the callbacks LearningResourcePresenter calls, one per request. Each has an empty
 * default body, so a screen overrides only those it needs and the others do nothing.
 */
package com.mellevia.teacher.presenter.resource.view

import com.mellevia.teacher.data.protocol.LRCourseCurr
import com.mellevia.teacher.data.protocol.LRCourseCurrStu
import com.mellevia.teacher.data.protocol.LROptDetail
import com.mellevia.teacher.data.protocol.LRStuOpt
import com.mellevia.teacher.presenter.base.view.IBaseView

interface ILearningResourceView:IBaseView {

    fun onCourseCurrListResult(courseCurrList:List<LRCourseCurr>){}

    fun onCourseCurrStuListResult(stuList:List<LRCourseCurrStu>){}

    fun onStuOptResult(lrStuOpt:LRStuOpt){}

    fun onOptDetail(t: LROptDetail){}

    fun onStuOptEvaluate(t: String){}

}
