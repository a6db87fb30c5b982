/*
 * Overrides initData to tell the server that the push message this page was opened from has been
 * read.
 */
package com.mellevia.teacher.ui.activity

import com.mellevia.teacher.bean.MessageNumberBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.activity_web_view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A lesson video's web page (WebViewActivity's page); marks the push message it was opened from
 * (app_push_msg_id) read.
 */
class WebVideoActivity : WebViewActivity() {
    override fun initData() {
        val msgId = intent.getStringExtra("app_push_msg_id")
        // Nothing is sent when the screen was not opened from a message or no user id is known.
        if (msgId.isNullOrEmpty() || mUserID.isEmpty()) return
        val body = HttpUtils.createRequestBody(mapOf("app_tea_id" to mUserID, "app_push_msg_id" to msgId))
        HttpUtils.getApiManager().getPushUnReadMessage(body).enqueue(object : Callback<Mobile<MessageNumberBean>> {
            // Both the reply and any failure are ignored, so the page behaves the same whether or
            // not the marking succeeds.
            override fun onResponse(call: Call<Mobile<MessageNumberBean>>?, response: Response<Mobile<MessageNumberBean>>?) {}
            override fun onFailure(call: Call<Mobile<MessageNumberBean>>?, t: Throwable?) {}
        })
    }
}
