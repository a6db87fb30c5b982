/*
 * Declares the Retrofit endpoints for the home feature: index data, course filter options and ads,
 * each returning a Call whose payload is wrapped in Mobile. The companion builds the JSON body
 * that the filter request carries.
 */
package com.mellevia.teacher.feture.home

import com.google.gson.Gson
import com.mellevia.teacher.bean.AdsBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.bean.RespIndex
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET

interface HomeApi {

    @GET("/index.php/Index/Index")
    fun getIndexData(): Call<Mobile<RespIndex>>

    @GET("/index.php/Course/getAllItems")
    fun getAllFilterData(@Body requestBody: RequestBody?): Call<Mobile<RespFilter>>

    @GET("/teacher/v1/Ad/getAds")
    fun getAds(): Call<Mobile<List<AdsBean>>>

    companion object {
        fun createFilterDataParams(tea_id: String, type: String): RequestBody {
            // LinkedHashMap keeps insertion order, so the JSON always lists tea_id before type.
            // For example, ("5", "2") becomes {"tea_id":"5","type":"2"}.
            val paramas = LinkedHashMap<String, String>()

            paramas["tea_id"] = tea_id
            paramas["type"] = type
            val body = Gson().toJson(paramas)
            return RequestBody.create(MediaType.parse("application/json"), body)
        }
    }
}
