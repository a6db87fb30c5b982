package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.mellevia.teacher.BuildConfig
import com.mellevia.teacher.R
import com.mellevia.teacher.utils.AppUtils
import com.mellevia.teacher.utils.UserUtils

import kotlinx.android.synthetic.main.activity_red_envelope.*

class RedEnvelopeActivity : BaseActivity() {
    override fun setContentView(savedInstanceState: Bundle?): Int {
        // requestWindowFeature is only accepted before content is set, so it runs here, ahead of
        // returning the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_red_envelope
    }

    override fun initView() {
        val settings: WebSettings? = webView.settings
        settings?.javaScriptEnabled = true //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = false //不以概览模式缩放页面
        settings!!.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        //获取ID, token, mac
        val teacherId = UserUtils.getTeacherId(this)
        val token = UserUtils.getToken(this)
        val macAddress = AppUtils.getMacAddress(this)
        val url = if (BuildConfig.IS_DEV_DEVICE){
            "http://203.0.113.10/red_pack/index.html?stuId=${teacherId}&token=${token}&mac=${macAddress}"
        }else {
            "https://app.example/red_pack/index.html?stuId=${teacherId}&token=${token}&mac=${macAddress}"
        }
        // Only the part before ? is logged, so the id, token and MAC stay out of the log.
        Log.e("info", "红包地址" + url.substringBefore("?"))
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                // A null request is treated as handled, so nothing loads.
                if (request == null) return true

                val uri = request.url
                Log.e("1111111", request.url.toString())
                val scheme = uri.toString()
                if (scheme.startsWith("app://")) {

                    if (scheme.endsWith("close")) {// 关闭
                        Log.e("1111111", "close")
                        finish()
                    } else if (scheme.endsWith("success")) { // 红包领取成功
                        Log.e("1111111", "success")
                        setGoSearchResult()
                    } else if (scheme.endsWith("fail")) {
                        Log.e("1111111", "fail")
                        finish()
                    }
                    view?.stopLoading()
                    return true
                } else
                    return super.shouldOverrideUrlLoading(view, request)
            }

            // Any load error reported through this callback closes the screen.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                finish()
            }
        }
        // Colour value 0 is fully transparent, so the layout behind shows through the page.
        webView.setBackgroundColor(0)
        webView.loadUrl(url)
    }

    override fun initListener() {
    }

    //跳转到查询结果页面
    private fun setGoSearchResult() {
        // Finishing right after the start keeps this page out of the back stack.
        startActivity(Intent(this, SearchResultActivity::class.java))
        finish()
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {

    }
}
