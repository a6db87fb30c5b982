/*
 * Lazily builds one shared Retrofit and creates service proxies from it. Init picks the base URL
 * by a build flag, then attaches Gson bodies, the RxJava 1 Observable adapter and an OkHttp client
 * with a 15-second connect timeout and two interceptors.
 */
package com.mellevia.teacher.data.net

import com.mellevia.teacher.BuildConfig
import com.mellevia.teacher.core.iterceptor.TokenValidInterceptor
import com.mellevia.teacher.utils.httpUtils.HeaderInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory private constructor() {
    companion object {
        /**
         * The default lazy mode is synchronized, so concurrent first access still builds only one
         * factory.
         */
        val instance: RetrofitFactory by lazy { RetrofitFactory() }
    }

    private val retrofit: Retrofit

    init {
        val baseUrl: String = if (BuildConfig.IS_DEV_DEVICE) "http://dev-api.example" else "https://api.example"
        retrofit = Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(initClient())
                .build()
    }

    private fun initClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.apply {
            connectTimeout(15, TimeUnit.SECONDS)
            // Application interceptors run in the order they are added, so this one sees each
            // request before TokenValidInterceptor does.
            addInterceptor(HeaderInterceptor())
            addInterceptor(TokenValidInterceptor())
        }
        return builder.build()
    }

    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

}
