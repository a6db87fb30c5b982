/*
 * Names the backend hosts, and NetWorkConfig builds one Retrofit instance for each value.
 */
package com.mellevia.teacher.core.net

enum class HostType {
    GRADE, HOME, WECHAT, TOP
}
