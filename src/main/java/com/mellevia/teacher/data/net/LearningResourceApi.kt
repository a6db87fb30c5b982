/*
 * Learning-resource endpoints, four reads and one write, each posting its request object as a Gson
 * JSON body and returning an RxJava 1 Observable of BaseResp. The write,
 * setLearningResourceStuOptEvaluate, yields BaseResp<List<String>>, the same shape as
 * EvaluationApi.addStudentEvaluate.
 */
package com.mellevia.teacher.data.net

import com.mellevia.teacher.data.protocol.BaseResp
import com.mellevia.teacher.data.protocol.LRCourseCurr
import com.mellevia.teacher.data.protocol.LRCourseCurrListReq
import com.mellevia.teacher.data.protocol.LRCourseCurrStu
import com.mellevia.teacher.data.protocol.LRCourseCurrStuListReq
import com.mellevia.teacher.data.protocol.LROptDetail
import com.mellevia.teacher.data.protocol.LROptDetailReq
import com.mellevia.teacher.data.protocol.LRStuOpt
import com.mellevia.teacher.data.protocol.LRStuOptEvaluateReq
import com.mellevia.teacher.data.protocol.LRStuOptReq
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * Retrofit supplies the implementation:
 * RetrofitFactory.instance.create(LearningResourceApi::class.java) returns a proxy whose calls run
 * only on subscription. getCourseCurrStuList has the same name as the one in EvaluationApi but
 * uses a different path and different types.
 */
interface LearningResourceApi {
    /**
     * 获得课程编排列表
     */
    @POST("/teacher/v1/LearningResource/getLearningResourceCourseCurrList")
    fun getLearningResourceCourseCurrList(@Body req: LRCourseCurrListReq): Observable<BaseResp<List<LRCourseCurr>>>

    /**
     * 获得班级课程的学生列表
     */
    @POST("/teacher/v1/LearningResource/getCourseCurrStuList")
    fun getCourseCurrStuList(@Body req: LRCourseCurrStuListReq): Observable<BaseResp<List<LRCourseCurrStu>>>

    /**
     * 获得课程对应的学生信息
     */
    @POST("/teacher/v1/LearningResource/getLearningResourceStuOpt")
    fun getLearningResourceStuOpt(@Body req: LRStuOptReq): Observable<BaseResp<LRStuOpt>>

    /**
     * 获取作品评价信息
     */
    @POST("/teacher/v1/LearningResource/getLearningResourceOptDetail")
    fun getLearningResourceOptDetail(@Body req: LROptDetailReq): Observable<BaseResp<LROptDetail>>

    /**
     * 教师对作品进行评价
     */
    @POST("/teacher/v1/LearningResource/setLearningResourceStuOptEvaluate")
    fun setLearningResourceStuOptEvaluate(@Body req: LRStuOptEvaluateReq): Observable<BaseResp<List<String>>>
}
