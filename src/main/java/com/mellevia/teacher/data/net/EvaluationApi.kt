/*
 * Student-evaluation endpoints as Retrofit POST methods. Each one turns its request object into a
 * JSON body through Gson and returns an RxJava 1 Observable of the BaseResp envelope, and nothing
 * is sent until that Observable is subscribed. addStudentEvaluate is the only write, and it yields
 * a list of strings.
 */
package com.mellevia.teacher.data.net

import com.mellevia.teacher.data.protocol.BaseResp
import com.mellevia.teacher.data.protocol.CourseCurr
import com.mellevia.teacher.data.protocol.CourseCurrListReq
import com.mellevia.teacher.data.protocol.CourseCurrStuListReq
import com.mellevia.teacher.data.protocol.CourseCurrStudent
import com.mellevia.teacher.data.protocol.EvaluateReq
import com.mellevia.teacher.data.protocol.StudentEvaluate
import com.mellevia.teacher.data.protocol.StudentEvaluateReq
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * Each path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path the base URL carries.
 */
interface EvaluationApi {
    /**
     * 获得班级对应的班级课程信息
     */
    @POST("/teacher/v1/StudentEvaluate/getCourseCurrList")
    fun getCourseCurrList(@Body req: CourseCurrListReq): Observable<BaseResp<CourseCurr>>

    /**
     * 获取班级课程的学生列表
     */
    @POST("/teacher/v1/StudentEvaluate/getCourseCurrStuList")
    fun getCourseCurrStuList(@Body req: CourseCurrStuListReq): Observable<BaseResp<List<CourseCurrStudent>>>

    /**
     * 对学生进行点评
     */
    @POST("/teacher/v1/StudentEvaluate/addStudentEvaluate")
    fun addStudentEvaluate(@Body req: EvaluateReq): Observable<BaseResp<List<String>>>

    /**
     * 获得点评评分数据
     */
    @POST("/teacher/v1/StudentEvaluate/getStudentEvaluate")
    fun getStudentEvaluate(@Body req: StudentEvaluateReq): Observable<BaseResp<StudentEvaluate>>
}
