/*
 * Declares the two POST endpoints for a teacher's service courses and builds their JSON bodies. A
 * caller makes a body with one of the companion helpers and passes it to the matching method,
 * directly or through SService. It then executes the returned Call and gets a Mobile wrapping a
 * list of course or calendar entries.
 */
package com.mellevia.teacher.feture.service

import com.google.gson.Gson
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.feture.service.ui.ServiceCalenderData
import com.mellevia.teacher.feture.service.ui.ServiceClassData

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ServiceApi {

    /**
     * 获取课程列表
     */
    @POST("/teacher/v1/Course/getServiceList")
    fun getServiceList(@Body requestBody: RequestBody): Call<Mobile<List<ServiceClassData>>>

    /**
     * 获取信息（月份及课程数）
     */
    @POST("/teacher/v1/Course/getAllCourseNum")
    fun getAllCoureseNum(@Body requestBody: RequestBody): Call<Mobile<List<ServiceCalenderData>>>

    companion object {
        //获取课程列表
        public fun createServiceListParams(
            tea_id: String,                  //老师ID
            curPage: String,
            class_open_date: String?,
            row: Int=20
        ): RequestBody {
            // Every value goes out as a string. With the default row of 20, rowNum is sent as
            // "20".
            val params: MutableMap<String, String?> = mutableMapOf()
            params["tea_id"] = tea_id
            params["curPage"] = curPage
            params["rowNum"] = row.toString()
            // A null or empty date becomes an empty string, so the class_open_date key is always
            // sent with a string value.
            if(class_open_date.isNullOrEmpty()){
                params["class_open_date"] = ""
            }else{
                params["class_open_date"] = class_open_date
            }

            // For example, tea_id "7", page "1", 300 rows and no date give
            // {"tea_id":"7","curPage":"1","rowNum":"300","class_open_date":""}, sent as
            // application/json.
            val map = Gson().toJson(params)
            return RequestBody.create(MediaType.parse("application/json"), map)
        }

        //获取月份课程数
        public fun createServiceCalenderParams(tea_id : String): RequestBody {
            // Only tea_id is sent; for tea_id "7" the body is {"tea_id":"7"}.
            val params: MutableMap<String, String> = mutableMapOf()
            params["tea_id"] = tea_id
            val map = Gson().toJson(params)
            return RequestBody.create(MediaType.parse("application/json"), map)
        }


    }
}
