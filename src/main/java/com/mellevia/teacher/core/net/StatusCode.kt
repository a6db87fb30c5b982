/*
 * Status codes for network results. The error codes are negative, so they cannot clash with HTTP
 * codes such as 200.
 */
package com.mellevia.teacher.core.net

object StatusCode {

    const val NET_SUCCESS = 200    //成功

    const val NET_LOCAL_ERROR = -100        //请求本地错误
    const val NET_SERVER_ERROR = -101    //请求服务端错误

}
