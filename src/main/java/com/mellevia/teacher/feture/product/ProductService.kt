/*
 * Implements ProductApi by delegating to a Retrofit proxy created once per instance from
 * NetWorkConfig's retrofit (argument 1); each call returns an unexecuted Call.
 */
package com.mellevia.teacher.feture.product

import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespCourseDetails
import com.mellevia.teacher.core.net.NetWorkConfig
import retrofit2.Call

class ProductService : ProductApi {

    private val mProductApi: ProductApi = NetWorkConfig.getInstance().providesRetrofit(1)
            .create(ProductApi::class.java)

    override fun getCourseDetail(map: Map<String, String>): Call<Mobile<RespCourseDetails>> {
        return mProductApi.getCourseDetail(map)
    }
}
