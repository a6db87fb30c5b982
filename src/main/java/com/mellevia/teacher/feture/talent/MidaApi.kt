/*
 * Declares the Retrofit POST endpoint that fetches the paper list, plus a companion helper that
 * builds the JSON request body it expects.
 */
package com.mellevia.teacher.feture.talent

import com.google.gson.Gson
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.feture.talent.bean.MidaBean
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Describe : 多元测评api
 */
interface MidaApi {

    companion object {

        fun createMidasParam(tea_id: String): RequestBody {
            val mMap = mutableMapOf<String, String>()
            mMap["tea_id"] = tea_id
            // Serializes a one-entry map to JSON, so teaId "42" becomes {"tea_id":"42"}, sent with
            // the application/json media type.
            return RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mMap))
        }

    }

    /**
     * 获取多元测评试卷列表
     */
    @POST("/teacher/v1/Diagnosis/getMidasPaperList")
    fun getMidasPaperList(@Body requestBody: RequestBody):Call<Mobile<MutableList<MidaBean>>>

}
