/*
 * Wraps the learning-resource endpoints of LearningResourceApi in the same way. Each method builds
 * its request object from the arguments, gets the service from RetrofitFactory.instance, and
 * returns the call's Observable of BaseResp without changing it. Nothing is cached or shared
 * between calls. The course-list, student-list and score calls are all keyed by res_id, while the
 * detail and save calls take resOptId.
 */
package com.mellevia.teacher.data.respository

import com.mellevia.teacher.data.net.LearningResourceApi
import com.mellevia.teacher.data.net.RetrofitFactory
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

import rx.Observable

class LearningResourceRepository {
    /**
     * 获取教师所带课程班级显示
     */
    fun getLearningResourceCourseCurrList(tea_id: String, res_id: String):
            Observable<BaseResp<List<LRCourseCurr>>> {
        // tea_id and res_id go into LRCourseCurrListReq in that order. Both are plain strings, so
        // swapped arguments still compile.
        return RetrofitFactory.instance.create(LearningResourceApi::class.java)
                .getLearningResourceCourseCurrList(LRCourseCurrListReq(tea_id, res_id))
    }
    /**
     * 获取课程班级下的随堂学生
     */
    fun getCourseCurrStuList(app_class_id: String, app_curr_id: String, res_id: String):
            Observable<BaseResp<List<LRCourseCurrStu>>> {
        // The three ids are passed to LRCourseCurrStuListReq by position: app_class_id, then
        // app_curr_id, then res_id.
        return RetrofitFactory.instance.create(LearningResourceApi::class.java)
                .getCourseCurrStuList(LRCourseCurrStuListReq(app_class_id, app_curr_id, res_id))
    }
    /**
     * 获取学员练习模块得分和点赞
     */
    fun getLearningResourceStuOpt(stu_id: String, res_id: String):
            Observable<BaseResp<LRStuOpt>> {
        return RetrofitFactory.instance.create(LearningResourceApi::class.java)
                .getLearningResourceStuOpt(LRStuOptReq(stu_id, res_id))
    }
    /**
     * 获取练习模块详情
     */
    fun getLearningResourceOptDetail(resOptId: String):
            Observable<BaseResp<LROptDetail>> {
        return RetrofitFactory.instance.create(LearningResourceApi::class.java)
                .getLearningResourceOptDetail(LROptDetailReq(resOptId))
    }
    /**
     * 保存教师点评
     */
    fun setLearningResourceStuOptEvaluate(resOptId: String, teaId: String, resOptEvaluate: String):
            Observable<BaseResp<List<String>>> {
        // resOptEvaluate is passed as given, with no trimming or empty check, so blank text is
        // sent as is.
        return RetrofitFactory.instance.create(LearningResourceApi::class.java)
                .setLearningResourceStuOptEvaluate(LRStuOptEvaluateReq(resOptId, teaId, resOptEvaluate))
    }
}
