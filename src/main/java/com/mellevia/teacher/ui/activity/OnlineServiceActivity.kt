/*
 * Shows web content in an X5 WebView, either a URL or raw HTML taken from the intent, with
 * optional share data and a return-to-home option. initView reads the intent extras, prepares the
 * share URL and the back buttons, then calls initWebView, which installs the clients and settings
 * and starts loading. Non-http links tapped in the page go to an ACTION_VIEW intent behind a
 * CALL_PHONE check. When permission must be asked for, the link is kept in phoneUrl so
 * onRequestPermissionsResult can open it once the user grants it.
 */
package com.mellevia.teacher.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View

import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.ShareData
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.share.ShareFactory
import com.mellevia.teacher.core.share.ShareInter
import com.mellevia.teacher.core.share.SharePLatform
import com.mellevia.teacher.utils.ToastUtils
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.android.synthetic.main.activity_online_service.*

class OnlineServiceActivity : BaseActivity(){

    // The window is switched to a translucent pixel format before the layout id is handed back.
    override fun setContentView(savedInstanceState: Bundle?): Int {
        window.setFormat(PixelFormat.TRANSLUCENT)
        return R.layout.activity_online_service
    }

    companion object {
         /**
          * Intent key for a serializable ShareData; when it is present, initView shows the more
          * button.
          */
         const val  KEY_SHARE_DATA = "KEY_SHARE_DATA"
         const val  REQUEST_IMG = 1
    }

    // Built while the activity is constructed; the !! makes construction throw if the factory
    // returns null for the WeChat platform.
    private val shareInter : ShareInter = ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT)!!
    private var shareImgFilePath = ""              //分享图片
    private var titleMessage: String? = null        //标题
    private var url: String? = null                //加载的url
    private var data: String? = null                //加载的内容
    private var isDownload: Boolean = false         //是否为下载应用加载的
    private var isReport: Boolean = false           //是否为查看报告页面加载的
    private var isStartMain: Boolean = false        //true表示关闭当前页面且跳回首页，false表示不启动主页面
    private var shareData: ShareData? = null        //分享数据
    // Last non-http link the page tried to open, kept so the permission callback can launch it
    // once CALL_PHONE is granted.
    private var phoneUrl: String? = null

    // Request code that onRequestPermissionsResult matches to recognise the CALL_PHONE request.
    private var REQUEST_CODE:Int = 10000

    override fun initView() {
        titleMessage = intent.getStringExtra("title")
        Log.e("title------",titleMessage)
        url = intent.getStringExtra("url")
        data = intent.getStringExtra("data")
        isDownload = intent.getBooleanExtra("isDownload",false)
        if(isDownload){
            iv_right_left.beGone()
            iv_right_left.setImageResource(R.drawable.icon_download)
            iv_right_left.setOnClickListener {

            }
        }
        isReport = intent.getBooleanExtra("isReport",false)
        isStartMain = intent.getBooleanExtra("isStartMain", false)
        val dataInfo = intent.getSerializableExtra(KEY_SHARE_DATA)

        if (dataInfo != null){
            var shareInfo = dataInfo as ShareData
            shareData = shareInfo
            // Appends the isShare flag with & when the URL already has a query and with ?
            // otherwise, so "page?id=3" becomes "page?id=3&isShare=1" and "page" becomes
            // "page?isShare=1".
            if (!shareData?.shareUrl.isNullOrEmpty() && shareData?.shareUrl!!.contains("?")){
                shareData?.shareUrl = shareInfo.shareUrl + "&isShare=1"
            }else{
                shareData?.shareUrl = shareInfo.shareUrl + "?isShare=1"
            }
            iv_right.beVisible()
            iv_right.setImageResource(R.drawable.icon_more)
        }

        // The !! throws if the intent carries no "title" extra.
        setTitle(titleMessage!!)
        // With isStartMain the home activity is started before this one finishes, the same as
        // onBackPressed; closeView and backView below only finish.
        iv_back.setOnClickListener {
            if(isStartMain){
                startActivity(Intent(this,MainActivity::class.java))
            }
            finish()
        }
        closeView.setOnClickListener { finish() }
        backView.setOnClickListener { finish() }
        initWebView()

    }

    override fun initListener() {
        // Only a report page whose share data has no image gets a fallback image, the bundled
        // report.png asset.
        iv_right.setOnClickListener {
            //分享
            if(shareData?.imgUrl.isNullOrEmpty() && isReport){
                shareImgFilePath = "file:///android_asset/report.png"
            }
        }
    }

    override fun initData() {}

    override fun onBackPressed() {
        if(isStartMain){
            startActivity(Intent(this,MainActivity::class.java))
        }
        finish()
    }

    override fun onClick(v: View?) {

    }

    private fun initWebView() {
        webView.resumeTimers()
        webView.webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from loading the URL itself, while the super call
            // lets it load normally.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                Log.e("dfafafafdfadasfa",url.toString())
                // Links with this prefix are swallowed: nothing opens and the page stays where it
                // is.
                if(url != null && url.startsWith("ijurenscheme")){
                    return true
                }
                // Any other non-http link, such as a tel: link, is handed to the system with
                // ACTION_VIEW, but only after CALL_PHONE is granted.
                if(url != null && !url.startsWith("http")) {
                    phoneUrl = url

                    if (ContextCompat.checkSelfPermission(this@OnlineServiceActivity, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {//已经授权
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    }else{
                        ActivityCompat.requestPermissions(this@OnlineServiceActivity, arrayOf<String>(Manifest.permission.CALL_PHONE),REQUEST_CODE)
                    }

                    return true
                }
                return super.shouldOverrideUrlLoading(webView, url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                if (!title.isNullOrEmpty()) {
                    if (this@OnlineServiceActivity.title?.isEmpty() == true) {
                    }
                }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                return true
            }

            override fun onJsAlert(webView: WebView?, url: String?, message: String?, arg3: JsResult?): Boolean {
                return super.onJsAlert(null, url, message, arg3)
            }
        }
        // JavaScript, DOM storage, zoom and file access are enabled; an app cache size of
        // Long.MAX_VALUE puts no practical cap on the cache.
        with(webView.settings) {
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
            setSupportMultipleWindows(false)
            setAppCacheEnabled(true)
            domStorageEnabled = true
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            pluginState = WebSettings.PluginState.ON_DEMAND
        }
        // Raw HTML is loaded with no base URL; when both data and url are present, the url load is
        // issued second.
        if(!data.isNullOrEmpty()){
            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
        if(!url.isNullOrEmpty()){
            webView.loadUrl(url)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == REQUEST_CODE){
            // Only the first result is checked, and only when it is for CALL_PHONE; any other
            // outcome shows a toast asking the user to allow calls in the app settings.
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == (Manifest.permission.CALL_PHONE)){
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(phoneUrl))
                startActivity(intent)
            }else{
                ToastUtils.toastShowShort(this,"请到应用设置允许拨打电话权限")
            }
        }
    }

}
