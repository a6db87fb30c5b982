package com.mellevia.teacher.ui.activity

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import com.mellevia.teacher.bean.MessageNumberBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient
import kotlinx.android.synthetic.main.activity_web_view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A lesson video's web page: plays without a tap, goes full screen in landscape when the page asks,
 * and marks the push message it was opened from (app_push_msg_id) read.
 */
class WebVideoActivity : WebViewActivity() {
    private var fullScreen: View? = null

    override fun initData() {
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
                fullScreen = view
                (window.decorView as ViewGroup).addView(view)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun onHideCustomView() {
                (window.decorView as ViewGroup).removeView(fullScreen)
                fullScreen = null
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        val msgId = intent.getStringExtra("app_push_msg_id")
        if (msgId.isNullOrEmpty() || mUserID.isEmpty()) return
        val body = HttpUtils.createRequestBody(mapOf("app_tea_id" to mUserID, "app_push_msg_id" to msgId))
        HttpUtils.getApiManager().getPushUnReadMessage(body).enqueue(object : Callback<Mobile<MessageNumberBean>> {
            override fun onResponse(call: Call<Mobile<MessageNumberBean>>?, response: Response<Mobile<MessageNumberBean>>?) {}
            override fun onFailure(call: Call<Mobile<MessageNumberBean>>?, t: Throwable?) {}
        })
    }
}
