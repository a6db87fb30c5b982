/*
 * Result callbacks for EvaluationPresenter, one per request, added on top of the loading and error
 * hooks from IBaseView.
 */
package com.mellevia.teacher.presenter.evaluation.view

import com.mellevia.teacher.data.protocol.CourseCurr
import com.mellevia.teacher.data.protocol.CourseCurrStudent
import com.mellevia.teacher.data.protocol.StudentEvaluate
import com.mellevia.teacher.presenter.base.view.IBaseView

interface IEvaluationView:IBaseView {

    /**
     * The empty default bodies let a screen override only the callbacks it uses.
     */
    fun onAddStudentEvaluateResult(message: String){}
    fun onStudentEvaluateResult(evaluationList: StudentEvaluate){}
    fun onCourseCurrStuListResult(stuList: List<CourseCurrStudent>){}
    fun onCourseCurrListResult(courseCurr: CourseCurr){}
}
