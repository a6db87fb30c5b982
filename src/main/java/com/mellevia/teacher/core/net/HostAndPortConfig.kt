/*
 * Maps a HostType to a Retrofit base URL, choosing a dev or production default by the BuildConfig
 * flag. Only WECHAT has its own host, the same in both builds, while GRADE, HOME and TOP all get
 * that build's default host.
 */
package com.mellevia.teacher.core.net

import com.mellevia.teacher.BuildConfig

object HostAndPortConfig {

    fun getHostAndUrl(type: HostType): String {
        if (BuildConfig.IS_DEV_DEVICE) {
            var result: String = "http://dev-api.example"
            when (type) {
                HostType.WECHAT -> {
                    result = "https://api.weixin.qq.com"
                }
                else -> {
                }
            }
            return result
        } else {
            var result: String = "http://api.example"
            when (type) {
                HostType.WECHAT -> {
                    result = "https://api.weixin.qq.com"
                }
                else -> {
                }
            }
            return result
        }
    }
}
