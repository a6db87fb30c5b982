/*
 * Gives callers a ServiceApi that forwards each call to a Retrofit-generated implementation, built
 * once per instance from the shared network config. Both methods pass the request body through
 * unchanged and return the Call unexecuted, so the caller decides how and on which thread to run
 * it.
 */
package com.mellevia.teacher.feture.service

import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.core.net.NetWorkConfig
import com.mellevia.teacher.feture.service.ui.ServiceCalenderData
import com.mellevia.teacher.feture.service.ui.ServiceClassData

import okhttp3.RequestBody

import retrofit2.Call

class SService : ServiceApi {

    private val serviceApi : ServiceApi
    init {
        serviceApi = NetWorkConfig.getInstance().providesRetrofit(1).create(ServiceApi::class.java)
    }


    override fun getAllCoureseNum(requestBody: RequestBody): Call<Mobile<List<ServiceCalenderData>>> {
        return serviceApi.getAllCoureseNum(requestBody)
    }

    override fun getServiceList(requestBody: RequestBody): Call<Mobile<List<ServiceClassData>>> {
        return serviceApi.getServiceList(requestBody)
    }


}
