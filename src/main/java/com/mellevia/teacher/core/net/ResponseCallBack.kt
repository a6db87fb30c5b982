/*
 * Receives each request's outcome from AbstractDataProvider.execute, either the decoded body or a
 * status code with a message.
 */
package com.mellevia.teacher.core.net

/**
 * retrofit 响应回调
 */
interface ResponseCallBack<T> {

    /**
     * From execute, statusCode is NET_LOCAL_ERROR or NET_SERVER_ERROR, and msg may be null.
     */
    fun onFailure(statusCode: Int, msg: String?)

    fun onDataReceive(data: T)


}
