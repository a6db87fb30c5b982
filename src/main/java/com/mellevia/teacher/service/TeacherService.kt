package com.mellevia.teacher.service

import com.mellevia.teacher.data.protocol.TeacherClass
import com.mellevia.teacher.data.protocol.TeacherEvaluation
import com.mellevia.teacher.data.protocol.TeacherInfo

import rx.Observable

/**
 * Classes and evaluations are paged by curPage and rowNum. The view has separate first-page and
 * load-more callbacks for these.
 */
interface TeacherService {
    /**
     * 获取老师的基本信息
     * @param teacherId
     * @return
     */
    fun getTeacherInfo(teacherId:String): Observable<TeacherInfo>

    /**
     * 根据老师ID获取教学班
     * @param teacherId
     * @param curPage
     * @param rowNum
     * @return
     */
    fun getTeacherClass(teacherId:String,curPage:Int,rowNum:Int): Observable<List<TeacherClass>>

    /**
     * 老师获得评价内容
     * @param teacherId
     * @param curPage
     * @param rowNum
     * @return
     */
    fun getTeacherEvaluation(teacherId:String,curPage:Int,rowNum:Int): Observable<TeacherEvaluation>


}
