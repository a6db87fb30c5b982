/*
 * Defines the Retrofit GET endpoint for course details, whose query string comes from a map, plus
 * a companion helper that builds that map. Callers build the map first and then pass it to
 * getCourseDetail.
 */
package com.mellevia.teacher.feture.product

import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespCourseDetails
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ProductApi {

    companion object {

        fun getCourseDetailParams(classId: String, tea_id: String, longitude: String, latitude: String):
                Map<String, String> {
            // The LinkedHashMap keeps insertion order, so the query lists class_id, longitude and
            // latitude in that order.
            val parameters = LinkedHashMap<String, String>()
            parameters["class_id"] = classId
            parameters["longitude"] = longitude
            parameters["latitude"] = latitude
            return parameters
        }
    }

    /**
     * 课程详情
     */
   @GET("/teacher/v1/Course/CourseDetail")
    fun getCourseDetail(@QueryMap options: Map<String, String>): Call<Mobile<RespCourseDetails>>

}
