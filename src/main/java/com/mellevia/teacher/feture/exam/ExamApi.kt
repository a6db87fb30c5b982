/*
 * Declares the Retrofit calls for diagnosis papers and builds their JSON request bodies. Each call
 * posts a RequestBody and is typed to a Mobile wrapper around its response bean. Callers first
 * build the body with the matching companion helper and then pass it to the call. Every helper
 * puts its fields into a map and serializes that map with Gson into an application/json body.
 */
package com.mellevia.teacher.feture.exam

import com.google.gson.Gson
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.PaperOption
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.bean.SubmitPaperBean

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ExamApi {

    @POST("teacher/v1/Diagnosis/addQuestion")
    fun addCoupons(@Body requestBody: RequestBody): Call<Mobile<SubmitPaperBean>>

    @POST("/teacher/v1/Diagnosis/getPaperList")
    fun getPaperList(@Body requestBody: RequestBody): Call<Mobile<RespAdmissionDiagnosis>>

    @POST("/teacher/v1/Diagnosis/getPaperOption")
    fun getPaperOption(@Body requestBody: RequestBody):Call<Mobile<PaperOption>>

    companion object {
        // All four values are sent as JSON strings, including the page number, for example
        // {"tea_id":"7","paper_subject_id":"2","paper_grade_id":"3","currentpage":"1"}.
        fun createGetPaperListParams(
            tea_id: String,
            paper_subject_id: String,
            paper_grade_id: String,
            currentpage: String
        ):
                RequestBody {
            val map = mutableMapOf<String, String>()
            map["tea_id"] = tea_id
            map["paper_subject_id"] = paper_subject_id
            map["paper_grade_id"] = paper_grade_id
            map["currentpage"] = currentpage
            // mutableMapOf keeps insertion order, so the JSON keys come out in the order they were
            // put.
            val jsonStr = Gson().toJson(map)
            return RequestBody.create(MediaType.parse("application/json"), jsonStr)
        }

        // Builds a body that carries only the teacher id, as {"tea_id":"..."}.
        fun createPaperOption(tea_id:String):RequestBody{
            val map = mutableMapOf<String, String>()
            map["tea_id"] = tea_id
            val jsonStr = Gson().toJson(map)
            return RequestBody.create(MediaType.parse("application/json"), jsonStr)
        }

        fun createAddParams(
            tea_id: String,
            paper_id: String,
            start_time: String,
            end_time: String,
            result_content: List<Map<String, String>>
        ): RequestBody {
            // The map's values are typed Any so that result_content can hold a list: Gson writes
            // it as a nested JSON array of objects, for example "result_content":[{"k":"v"}], next
            // to the four string fields.
            val map = mutableMapOf<String, Any>()
            map["tea_id"] = tea_id
            map["paper_id"] = paper_id
            map["start_time"] = start_time
            map["end_time"] = end_time
            map["result_content"] = result_content
            val jsonStr = Gson().toJson(map)
            return RequestBody.create(MediaType.parse("application/json"), jsonStr)
        }
    }
}
