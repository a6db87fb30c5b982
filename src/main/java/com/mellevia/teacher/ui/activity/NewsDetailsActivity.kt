/*
 * Shows a news item in a WebView under a title bar with a share menu. initView reads the title and
 * HTML content from intent extras, and initWebView renders that HTML directly or, when no content
 * extra was passed, loads the default url field. Tapping the right icon builds a ChooseShareDialog
 * whose listener copies a fixed text for the copy option and only dismisses the dialog for every
 * other option.
 */
package com.mellevia.teacher.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.Toast
import com.mellevia.teacher.R
import com.mellevia.teacher.widgets.dialog.ChooseShareDialog
import kotlinx.android.synthetic.main.activity_news_details.*

/**
 * 节点资讯详情
 */
class NewsDetailsActivity:BaseActivity() {
    private var titleMessage: String? = null
    private var content: String? = null
    // Held in a field so the dialog's own click listener can reach it and dismiss it after show()
    // has been called.
    private var chooseShareDialog: ChooseShareDialog? = null
    private var url = "http://portal.example"
    private var webSettings: WebSettings? = null


    override fun initView() {
        titleMessage = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        // The title is only replaced when the intent carries one; otherwise the default title
        // stays.
        if (titleMessage!=null){
            setTitle(titleMessage?:"")
        }
        isVisibleBack(true)
        // The right icon opens the share dialog through onClick, wired up in initListener.
        iv_right.setImageResource(R.drawable.icon_more)
        iv_right.visibility = View.VISIBLE
        initWebView()
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_news_details
    }

    override fun initListener() {
        iv_right.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_right ->{
              chooseShareDialog = ChooseShareDialog(this,object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        when(v?.id){
                            R.id.ll_copy ->{
                                // This local shadows the url field, so the clipboard receives this
                                // fixed string rather than the page address.
                                val url = "www.jd.com"
                                copyContent(url)
                                chooseShareDialog?.dismiss()
                            }
                            // The share targets and cancel only close the dialog; no sharing
                            // happens here.
                            R.id.ll_wxCircleFriends,R.id.ll_sendWxFriend,R.id.ll_QQFriend ,R.id.ll_microblog ,R.id.tv_cancelShare ->{
                                chooseShareDialog?.dismiss()
                            }
                        }
                    }
                })
                chooseShareDialog?.show()
            }
        }
    }
    private fun initWebView(){
        webSettings = wv_news.settings
        webSettings?.javaScriptEnabled = true
        //扩大比例的缩放
        webSettings?.useWideViewPort = true   //设置此属性，可任意比例缩放
        // With overview mode off, a wide page is not zoomed out to fit the screen on load, even
        // though a wide viewport is used.
        webSettings?.loadWithOverviewMode = false
        webSettings?.builtInZoomControls = true  //是否支持缩放
        webSettings?.setSupportZoom(true)  //是否可缩放
        // No cache mode makes every load go to the network instead of reusing cached pages.
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE

        val html = content
        if (html != null) {
            // With a null base URL, relative links and resources inside the HTML resolve against
            // about:blank.
            wv_news.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        } else {
            wv_news.loadUrl(url)
        }
        wv_news.webChromeClient = WebChromeClient();

    }
    /** 复制文本内容到剪切板中 */
    private fun copyContent(content: String) {
        // Setting the text property replaces whatever the clipboard held, and the toast is then
        // shown unconditionally.
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.text = content
        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show()
    }
}
