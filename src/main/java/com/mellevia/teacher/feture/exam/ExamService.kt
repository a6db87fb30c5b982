/*
 * Implements ExamApi by forwarding each request to a Retrofit-generated ExamApi. That proxy is
 * built from the Retrofit instance NetWorkConfig provides for argument 1. Each method returns the
 * unexecuted Call, and ExamProvider runs it.
 */
package com.mellevia.teacher.feture.exam

import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.PaperOption
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.bean.SubmitPaperBean
import com.mellevia.teacher.core.net.NetWorkConfig

import okhttp3.RequestBody

import retrofit2.Call

class ExamService : ExamApi {

    /**
     * Built once per ExamService instance, so each new ExamService creates a fresh proxy.
     */
    private val examApi = NetWorkConfig.getInstance().providesRetrofit(1).create(ExamApi::class.java)
    override fun getPaperList(requestBody: RequestBody): Call<Mobile<RespAdmissionDiagnosis>> {
        return examApi.getPaperList(requestBody)
    }

    override fun getPaperOption(requestBody: RequestBody): Call<Mobile<PaperOption>> {
        return examApi.getPaperOption(requestBody)
    }

    override fun addCoupons(requestBody: RequestBody): Call<Mobile<SubmitPaperBean>> {
        return examApi.addCoupons(requestBody)
    }
}
