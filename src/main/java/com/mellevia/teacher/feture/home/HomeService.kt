/*
 * Implements HomeApi by forwarding each call, unchanged, to a Retrofit-generated proxy. The proxy
 * is built from the shared NetWorkConfig instance's Retrofit configuration selected by the
 * argument 1.
 */
package com.mellevia.teacher.feture.home

import com.mellevia.teacher.bean.AdsBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.bean.RespIndex
import com.mellevia.teacher.core.net.NetWorkConfig
import okhttp3.RequestBody
import retrofit2.Call

class HomeService : HomeApi {
    /**
     * The proxy is created once for each HomeService, when that service is constructed.
     */
    private val homeApi: HomeApi = NetWorkConfig.getInstance().providesRetrofit(1).create(
        HomeApi::class.java
    )

    override fun getIndexData(): Call<Mobile<RespIndex>> {
        return homeApi.getIndexData()
    }

    override fun getAllFilterData(requestBody: RequestBody?): Call<Mobile<RespFilter>> {
        return homeApi.getAllFilterData(requestBody)
    }

    override fun getAds(): Call<Mobile<List<AdsBean>>> {
        return homeApi.getAds()
    }
}
