/*
 * Wraps TeacherApi. One call fetches a teacher's basic info, and two paged calls fetch the
 * teacher's classes and evaluations. Each builds its request object, creates the service from
 * RetrofitFactory.instance, and returns the Observable of BaseResp untouched.
 */
package com.mellevia.teacher.data.respository

import com.mellevia.teacher.data.net.RetrofitFactory
import com.mellevia.teacher.data.net.TeacherApi
import com.mellevia.teacher.data.protocol.BaseResp
import com.mellevia.teacher.data.protocol.TeacherClass
import com.mellevia.teacher.data.protocol.TeacherClassReq
import com.mellevia.teacher.data.protocol.TeacherEvaluation
import com.mellevia.teacher.data.protocol.TeacherEvaluationReq
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.data.protocol.TeacherInfoReq

import rx.Observable

class TeacherRepository {
    /**
     * 获取老师基本信息
     */
    fun getTeacherInfo(teacherId: String):
            Observable<BaseResp<TeacherInfo>> {
        return RetrofitFactory.instance.create(TeacherApi::class.java)
                .getTeacherInfo(TeacherInfoReq(teacherId))
    }
    /**
     * 教师所带班级信息
     */
    fun getTeacherClass(teacherId: String, curPage: Int, rowNum: Int):
            Observable<BaseResp<List<TeacherClass>>> {
        // curPage and rowNum are forwarded without checks, so zero or negative values reach
        // TeacherClassReq as they are.
        return RetrofitFactory.instance.create(TeacherApi::class.java)
                .getTeacherClass(TeacherClassReq(teacherId, curPage, rowNum))
    }
    /**
     * 教师点评列表
     */
    fun getTeacherEvaluation(teacherId: String, curPage: Int, rowNum: Int):
            Observable<BaseResp<TeacherEvaluation>> {
        // Unlike getTeacherClass, this returns a single TeacherEvaluation rather than a list,
        // while taking the same paging arguments.
        return RetrofitFactory.instance.create(TeacherApi::class.java)
                .getTeacherEvaluation(TeacherEvaluationReq(teacherId, curPage, rowNum))
    }
}
