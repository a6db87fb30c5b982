package com.mellevia.teacher.core.iterceptor

import com.google.gson.JsonParser
import com.mellevia.teacher.core.event.TokenInvlidEvent
import com.mellevia.teacher.utils.ConstantUtils
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * Reads the code of each JSON reply; a token that is invalid (10014) or expired (10010) posts
 * TokenInvlidEvent. count is reset to 0 by the screens after a new login.
 */
class TokenValidInterceptor : Interceptor {

    companion object {
        @Volatile
        var count = 0
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val json = try {
            JsonParser.parseString(response.peekBody(1024 * 1024).string()).asJsonObject
        } catch (e: Exception) {
            return response
        }
        val code = json.get("code")?.asInt
        if (code == ConstantUtils.TOKEN_INVALID || code == ConstantUtils.TOKEN_INVALID_TIME) {
            val n = synchronized(TokenValidInterceptor) { ++count }
            EventBus.getDefault().post(TokenInvlidEvent(n, json.get("message")?.asString ?: ""))
        }
        return response
    }
}
