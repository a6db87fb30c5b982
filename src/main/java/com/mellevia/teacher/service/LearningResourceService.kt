package com.mellevia.teacher.service

import com.mellevia.teacher.data.protocol.LRCourseCurr
import com.mellevia.teacher.data.protocol.LRCourseCurrStu
import com.mellevia.teacher.data.protocol.LROptDetail
import com.mellevia.teacher.data.protocol.LRStuOpt

import rx.Observable

/**
 * The course and student lists are filtered by resId. The opt detail and the evaluation setter are
 * keyed by resOptId alone. The setter yields a String.
 */
interface LearningResourceService {
    /**
     * 获取学号课程
     * @param teaId
     * @param resId
     * @return
     */
    fun getLearningResourceCourseCurrList(teaId:String,resId:String): Observable<List<LRCourseCurr>>

    /**
     * 根据班级课程获取学生列表
     * @param classId
     * @param currId
     * @param resId
     * @return
     */
    fun getCourseCurrStuList(classId:String,currId:String,resId:String): Observable<List<LRCourseCurrStu>>

    /**
     * 根据学生获的预习或复习题目情况
     * @param resOptId
     * @return
     */
    fun getLearningResourceOptDetail(resOptId:String): Observable<LROptDetail>

    /**
     * 设置预习或复习习题的评论
     * @param resOptId
     * @param teaId
     * @param resOptEvaluate
     * @return
     */
    fun setLearningResourceStuOptEvaluate(resOptId:String, teaId:String, resOptEvaluate:String): Observable<String>

    /**
     * 获取学生预习或复习习题情况
     * @param stuId
     * @param resId
     * @return
     */
    fun getLearningResourceStuOpt(stuId:String,resId:String): Observable<LRStuOpt>
}
