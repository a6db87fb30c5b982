/*
 * Process-wide holder of four Retrofit instances, one per HostType, all with the same OkHttp
 * setup. getInstance creates the single object on first use. initNetWork must then run before
 * providesRetrofit, because the Retrofit fields are lateinit and reading them earlier throws.
 * Callers pick an instance by integer index, not by HostType.
 */
package com.mellevia.teacher.core.net

import com.mellevia.teacher.core.iterceptor.TokenValidInterceptor
import com.mellevia.teacher.utils.httpUtils.HeaderInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class NetWorkConfig private constructor() {

    private val interceptorList = ArrayList<Interceptor>()
    private lateinit var retrofit: Retrofit
    private lateinit var retrofit1: Retrofit
    private lateinit var retrofit2: Retrofit
    private lateinit var retrofit3: Retrofit

    companion object {
        private var instance: NetWorkConfig? = null
        /**
         * The first call creates the instance, and later calls return that same object.
         */
        fun getInstance(): NetWorkConfig {
            if (instance == null) {
                synchronized(NetWorkConfig::class.java) {
                    if (instance == null) {
                        instance = NetWorkConfig()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Each build() on the shared builder gives a separate client with the same settings: a 15 s
     * connect timeout, then HeaderInterceptor and TokenValidInterceptor in that order. Calling
     * this again replaces all four instances.
     */
    fun initNetWork() {

        val mBuilder = OkHttpClient.Builder()
        mBuilder.connectTimeout(15, TimeUnit.SECONDS)
        mBuilder.addInterceptor(HeaderInterceptor())
        mBuilder.addInterceptor(TokenValidInterceptor())
        retrofit = Retrofit.Builder()
            .baseUrl(HostAndPortConfig.getHostAndUrl(HostType.GRADE)) // 设置网络请求的Url地址
            .client(mBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())  // 设置数据解析器
            .build()

        retrofit1 = Retrofit.Builder()
            .baseUrl(HostAndPortConfig.getHostAndUrl(HostType.HOME)) // 设置网络请求的Url地址
            .client(mBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())  // 设置数据解析器
            .build()

        retrofit2 = Retrofit.Builder()
            .baseUrl(HostAndPortConfig.getHostAndUrl(HostType.WECHAT)) // 设置网络请求的Url地址
            .client(mBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())  // 设置数据解析器
            .build()

        retrofit3 = Retrofit.Builder()
            .baseUrl(HostAndPortConfig.getHostAndUrl(HostType.TOP)) // 设置网络请求的Url地址
            .client(mBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())  // 设置数据解析器
            .build()

    }

    /**
     * Index mapping is 0 GRADE, 1 HOME, 2 WECHAT, 3 TOP. Any other value, such as -1 or 4, falls
     * back to the GRADE instance and does not fail.
     */
    fun providesRetrofit(type: Int): Retrofit {
        when (type) {
            0 -> return retrofit
            1 -> return retrofit1
            2 -> return retrofit2
            3 -> return retrofit3
            else -> return retrofit
        }

    }

}
