/*
 * Teacher-profile endpoints for info, the evaluation summary and the class list, each a POST of a
 * request object that returns an Observable of the BaseResp wrapper.
 */
package com.mellevia.teacher.data.net

import com.mellevia.teacher.data.protocol.BaseResp
import com.mellevia.teacher.data.protocol.TeacherClass
import com.mellevia.teacher.data.protocol.TeacherClassReq
import com.mellevia.teacher.data.protocol.TeacherEvaluation
import com.mellevia.teacher.data.protocol.TeacherEvaluationReq
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.data.protocol.TeacherInfoReq
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface TeacherApi {
    /**
     * 获取教师信息
     */
    @POST("/teacher/v1/Teacher/getTeacherInfo")
    fun getTeacherInfo(@Body req: TeacherInfoReq): Observable<BaseResp<TeacherInfo>>

    /**
     * The Kotlin name differs from the path's getTeacherEvaluate. Retrofit routes by the
     * annotation, so renaming the method leaves the request unchanged.
     */
    @POST("/teacher/v1/Teacher/getTeacherEvaluate")
    fun getTeacherEvaluation(@Body req: TeacherEvaluationReq): Observable<BaseResp<TeacherEvaluation>>

    @POST("/teacher/v1/Teacher/getTeacherClass")
    fun getTeacherClass(@Body req: TeacherClassReq): Observable<BaseResp<List<TeacherClass>>>
}
