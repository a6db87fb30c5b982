package com.mellevia.teacher.service

import com.mellevia.teacher.data.protocol.CourseCurr
import com.mellevia.teacher.data.protocol.CourseCurrStudent
import com.mellevia.teacher.data.protocol.EvaluateReq
import com.mellevia.teacher.data.protocol.StudentEvaluate

import rx.Observable

/**
 * getCourseCurrList emits a single CourseCurr, while getCourseCurrStuList emits a list.
 * addStudentEvaluate yields a String rather than a data object.
 */
interface EvaluationService {
    /**
     * 获取班级课程列表
     * @param classId
     * @param teaId
     * @return
     */
    fun getCourseCurrList(classId:String, teaId:String): Observable<CourseCurr>

    /**
     * 获取课程学生列表
     * @param classId
     * @param currId
     * @return
     */
    fun getCourseCurrStuList(classId:String, currId:String): Observable<List<CourseCurrStudent>>

    /**
     * 获取学生评语
     * @param classId
     * @param currId
     * @param stuId
     * @param teaId
     * @return
     */
    fun getStudentEvaluate(classId:String, currId:String, stuId:String,teaId:String): Observable<StudentEvaluate>

    /**
     * 增加学生评语
     * @param req
     * @return
     */
    fun addStudentEvaluate(req: EvaluateReq): Observable<String>

}
