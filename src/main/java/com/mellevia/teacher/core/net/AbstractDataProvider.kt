/*
 * Base for data providers that wrap a Retrofit service of type T and turn each call's outcome into
 * a ResponseCallBack result. Subclasses keep the service in the protected field, send calls
 * through execute, and implement the onResume and onDestroy hooks.
 */
package com.mellevia.teacher.core.net

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class AbstractDataProvider<T> {
    abstract fun onResume()

    abstract fun onDestroy()

    protected var service: T? = null


    /**
     * Enqueues the call and returns at once. Success needs a 2xx status and a non-null body. A
     * 404, or a 200 with no body, both reach onFailure as NET_SERVER_ERROR with the same fixed
     * message. With a null callback the request still runs and its outcome is dropped.
     */
    protected fun <M> execute(call: Call<M>, responseCallBack: ResponseCallBack<M>?) {
        call.enqueue(object : Callback<M> {
            override fun onResponse(call: Call<M>?, response: Response<M>?) {
                if (responseCallBack != null) {
                    val data = response?.body()
                    if (response != null && response.isSuccessful && data != null) {
                        //请求成功
                        responseCallBack.onDataReceive(data)
                    } else {
                        //请求失败
                        responseCallBack.onFailure(StatusCode.NET_SERVER_ERROR, "response 为空")
                    }
                }
            }

            //请求异常
            override fun onFailure(call: Call<M>?, t: Throwable?) {
                // Transport failures such as no connection or a timeout map to NET_LOCAL_ERROR,
                // and the message may be null.
                responseCallBack?.onFailure(StatusCode.NET_LOCAL_ERROR, t?.message)
            }
        })
    }
}
