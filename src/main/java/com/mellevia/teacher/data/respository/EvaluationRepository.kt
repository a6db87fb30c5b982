/*
 * Wraps the evaluation endpoints of EvaluationApi. Each method packs its arguments into a request
 * object, gets the service from RetrofitFactory.instance, and returns that call's Observable of
 * BaseResp unchanged. The class keeps no state, so its methods are independent and can be called
 * in any order. Callers subscribe to the result, for example through convert and execute in
 * CommonExt, which run it on the io scheduler and deliver on the main thread.
 */
package com.mellevia.teacher.data.respository

import com.mellevia.teacher.data.net.EvaluationApi
import com.mellevia.teacher.data.net.RetrofitFactory
import com.mellevia.teacher.data.protocol.BaseResp
import com.mellevia.teacher.data.protocol.CourseCurr
import com.mellevia.teacher.data.protocol.CourseCurrListReq
import com.mellevia.teacher.data.protocol.CourseCurrStuListReq
import com.mellevia.teacher.data.protocol.CourseCurrStudent
import com.mellevia.teacher.data.protocol.EvaluateReq
import com.mellevia.teacher.data.protocol.StudentEvaluate
import com.mellevia.teacher.data.protocol.StudentEvaluateReq

import rx.Observable

class EvaluationRepository {
    /**
     * 教师获取课程/班级/随堂列表
     */
    fun getCourseCurrList(classId: String, teaId: String):
            Observable<BaseResp<CourseCurr>> {
        // The service is requested from the factory on every call rather than kept in a field.
        return RetrofitFactory.instance.create(EvaluationApi::class.java)
                .getCourseCurrList(CourseCurrListReq(classId, teaId))
    }
    /**
     * 教师获取课程班级随堂学生列表
     */
    fun getCourseCurrStuList(classId: String, currId: String):
            Observable<BaseResp<List<CourseCurrStudent>>> {
        return RetrofitFactory.instance.create(EvaluationApi::class.java)
                .getCourseCurrStuList(CourseCurrStuListReq(classId, currId))
    }
    /**
     * 根据班级、课件、学生查看点评信息
     */
    fun getStudentEvaluate(classId: String, currId: String, stuId: String, teaId: String):
            Observable<BaseResp<StudentEvaluate>> {
        // The four strings go into StudentEvaluateReq in the order classId, currId, stuId, teaId.
        // Swapping two of them still compiles but sends the wrong ids.
        return RetrofitFactory.instance.create(EvaluationApi::class.java)
                .getStudentEvaluate(StudentEvaluateReq(classId, currId, stuId, teaId))
    }
    /**
     * 添加/更新随堂表现和点评信息
     */
    fun addStudentEvaluate(req: EvaluateReq):
            Observable<BaseResp<List<String>>> {
        return RetrofitFactory.instance.create(EvaluationApi::class.java)
                .addStudentEvaluate(req)
    }
}
