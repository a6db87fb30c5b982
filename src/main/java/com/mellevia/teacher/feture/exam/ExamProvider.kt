/*
 * Loads exam papers, loads a teacher's paper options and submits paper results over the network.
 * Each public method builds a request body with an ExamApi factory and gets a Call from the
 * ExamService set in init. It then hands the Call to the inherited execute with a
 * ResponseCallBack. On success the Mobile wrapper is unwrapped and only its data reaches the
 * success lambda. On failure only the status code reaches the failure lambda.
 */
package com.mellevia.teacher.feture.exam

import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.PaperOption
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.bean.SubmitPaperBean
import com.mellevia.teacher.core.net.AbstractDataProvider
import com.mellevia.teacher.core.net.ResponseCallBack

class ExamProvider : AbstractDataProvider<ExamApi>() {

    /**
     * The service is assigned at construction, so each request method below goes through
     * ExamService to Retrofit.
     */
    init {
        service = ExamService()
    }


    /**
     * The page number is sent as a string, just like the filter ids. The whole
     * RespAdmissionDiagnosis payload is returned to the caller.
     */
    fun getPaperList(tea_id: String, paper_subject_id: String, paper_grade_id: String, currentpage: String,
                     failCallBack: (Int) -> Unit, sucCallBack: (RespAdmissionDiagnosis) -> Unit) {
        val body = ExamApi.createGetPaperListParams(tea_id, paper_subject_id, paper_grade_id, currentpage)
        val paperList = service?.getPaperList(body)
        // The failure message is dropped, so callers can only tell failures apart by statusCode.
        execute(paperList!!, object : ResponseCallBack<Mobile<RespAdmissionDiagnosis>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
            }

            override fun onDataReceive(data: Mobile<RespAdmissionDiagnosis>) {
                sucCallBack(data.data)
            }

        })
    }

    /**
     * Fetches the options for a teacher, keyed only by tea_id, and passes the unwrapped
     * PaperOption on.
     */
    fun getPaperOption(tea_id: String, failCallBack: (Int) -> Unit, successCallBack: (PaperOption) -> Unit) {
        val body = ExamApi.createPaperOption(tea_id)
        val paperOption = service?.getPaperOption(body)
        execute(paperOption!!, object : ResponseCallBack<Mobile<PaperOption>> {
            override fun onDataReceive(data: Mobile<PaperOption>) {
                successCallBack(data.data)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
            }
        })
    }

    /**
     * Submits a paper for a time window. result_content is a list of string maps that is handed
     * unchanged to ExamApi.createAddParams.
     */
    fun addCoupons(tea_id: String, paper_id: String, start_time: String, end_time: String,
                            result_content: List<Map<String, String>>
                   ,       failCallBack: (Int) -> Unit,callBack: (SubmitPaperBean) -> Unit) {
        val body = ExamApi.createAddParams(tea_id,paper_id,start_time,end_time,result_content)
        val call = service?.addCoupons(body)
        execute(call!!, object : ResponseCallBack<Mobile<SubmitPaperBean>> {
            override fun onDataReceive(data: Mobile<SubmitPaperBean>) {
                callBack(data.data)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
            }

        })
    }


    /**
     * The lifecycle hooks are empty because this provider keeps no state of its own to pause or
     * release.
     */
    override fun onResume() {

    }

    override fun onDestroy() {
    }

}
