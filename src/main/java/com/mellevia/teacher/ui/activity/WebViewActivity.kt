/*
 * Shows a web page or inline HTML in a Tencent smtt WebView, with an error panel and retry button,
 * optional saving of the rendered page to the gallery, and a share menu for WeChat, QQ, Qzone and
 * the clipboard. Intent extras read in initView decide which buttons appear and what initWebView
 * loads. A share image is downloaded with Glide on a worker thread, and MyHandler passes its path
 * back to the main thread, where doShare opens the ChooseShareDialog. State is shared across
 * callbacks through fields: shareImgFilePath is written by the worker thread, and loadError is set
 * by the WebViewClient and cleared by the retry button.
 */
package com.mellevia.teacher.ui.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.ShareData
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.share.ShareFactory
import com.mellevia.teacher.core.share.ShareInter
import com.mellevia.teacher.core.share.SharePLatform
import com.mellevia.teacher.utils.CommonUtil
import com.mellevia.teacher.utils.DirectoryUtils
import com.mellevia.teacher.utils.MD5Util
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.widgets.dialog.ChooseShareDialog
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_web_view.*
import java.lang.ref.WeakReference

/**
 * 网页加载页面
 */
open class WebViewActivity : BaseActivity() {

    /**
     * Page address from the "url" extra; it is also the source of the saved screenshot's file
     * name.
     */
    private var url: String? = null
    /**
     * Raw HTML from the "data" extra, loaded with no base URL.
     */
    private var data: String? = null
    private var phoneUrl: String? = null
    private var isDownload = false
    /**
     * When true, sharing without an imgUrl uses a report image: an asset path for WeChat, or
     * DirectoryUtils' report path for QQ and Qzone.
     */
    private var isReport = false
    private var titleMessage = ""
    /**
     * When true, leaving by the back arrow or the back key starts MainActivity before finishing.
     */
    private var isStartMain: Boolean = false
    /**
     * Set by onReceivedError so that a later onPageFinished for the same load does not hide the
     * error panel; the retry button clears it before reloading.
     */
    private var loadError = false
    /**
     * Created during field initialisation on the thread building the activity, so its no-arg
     * Handler binds to that thread's looper and messages run there.
     */
    private var mHandler: MyHandler = MyHandler(this)
    /**
     * Local path of the downloaded share image; it stays empty until downloadShareImg succeeds or
     * the report asset path is assigned.
     */
    private var shareImgFilePath: String = ""
    private var shareData: ShareData? = null
    private val shareInter = ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT)
    /**
     * Request code matched in onRequestPermissionsResult to recognise the call-phone permission
     * request.
     */
    private var REQUEST_CODE = 10000
    private var dialog: ChooseShareDialog? = null
    /**
     * Value of the FROM extra; "service_operation" keeps the share button hidden, both here and
     * after a retry.
     */
    private var from: String = ""
    /**
     * Sets a translucent window pixel format before returning the layout id for BaseActivity to
     * inflate.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        window.setFormat(PixelFormat.TRANSLUCENT)
        return R.layout.activity_web_view
    }

    override fun initView() {
        titleMessage = intent.getStringExtra("title")
        setTitle(titleMessage)
        url = intent.getStringExtra("url")
        data = intent.getStringExtra("data")
        isDownload = intent.getBooleanExtra("isDownload", false)
        if (isDownload) {
            beVisible(iv_right_left)
            iv_right_left.setImageResource(R.drawable.icon_download)
            iv_right_left.setOnClickListener {
                loadBitmapFromView(webView)
            }
        }
        isReport = intent.getBooleanExtra("isReport", false)
        isStartMain = intent.getBooleanExtra("isStartMain", false)
        // This local val shadows the HTML field data; it holds the serialized ShareData extra.
        val data = intent.getSerializableExtra(KEY_SHARE_DATA)
        if (data != null) {
            shareData = data as ShareData
            if (!shareData?.shareUrl.isNullOrEmpty() && shareData?.shareUrl!!.contains("?")) {
                shareData?.shareUrl = data.shareUrl + "&isShare=1"
            } else {
                shareData?.shareUrl = data.shareUrl + "?isShare=1"
            }
            beVisible(iv_right)
            iv_right.setImageResource(R.drawable.icon_more)
            if (!data.imgUrl.isNullOrEmpty()) {
                // Prefetches the share image without opening the dialog, so that a later tap can
                // share straight away from shareImgFilePath.
                downloadShareImg(false)
            }
        }
        iv_back.setOnClickListener {
            if (isStartMain) {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }
            finish()
        }
        from = intent.getStringExtra(FROM) ?: ""
        if ("service_operation"== from) {
            beGone(iv_right)
        }
        initWebView()
    }

    override fun initListener() {
        // With no remote image, the dialog opens at once using shareImgFilePath, or the asset path
        // in report mode; otherwise onShare makes sure the image is downloaded first.
        iv_right.setOnClickListener {
            if (shareData?.imgUrl.isNullOrEmpty()) {
                if (isReport) {
                    shareImgFilePath = "file:///android_asset/report.png"
                }
                doShare(shareImgFilePath)
            } else {
                onShare()
            }
        }
        tipBtn.setOnClickListener {
            loadError = false
            // Restores the share button only when share data exists and the page was not opened
            // from "service_operation", matching the rule in initView.
            if (shareData != null && "service_operation" != from) {
                beVisible(iv_right)
            }
            webView.reload()
        }
        tipBtn2.setOnClickListener {
            startActivity(Intent(this, NetworkSetupGuideActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }

    /**
     * Installs the page and chrome clients, configures settings, then loads the content; if both
     * data and url are set, the url load is issued last.
     */
    private fun initWebView() {
        webView.resumeTimers()
        webView.setWebViewClient(object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Any URL with this prefix is swallowed, since returning true stops the WebView
                // from navigating, and nothing else is done with it.
                if (url != null && url.startsWith("ijurenscheme")) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            // Cancelling makes the page fail instead of continuing over an unverified certificate.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
                //证书校验失败时中止加载
                handler?.cancel()
            }

            // Shows the offline panel and records the failure before onPageFinished runs for the
            // same load.
            override fun onReceivedError(p0: WebView?, p1: Int, p2: String?, p3: String?) {
                super.onReceivedError(p0, p1, p2, p3)
                showEmpty()
                loadError = true
            }

            // Brings the WebView back and hides the empty layout only for loads that did not
            // report an error.
            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                if(!loadError) {
                    beVisible(webView)
                    beGone(emptyLayout)
                }
            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {
            // Passes a null view to the default alert handling.
            override fun onJsAlert(arg0: WebView?, arg1: String?, arg2: String?, arg3: JsResult?): Boolean {
                return super.onJsAlert(null, arg1, arg2, arg3)
            }


            override fun onReceivedTitle(p0: WebView?, webTitle: String?) {
                super.onReceivedTitle(p0, webTitle)
                if (!webTitle.isNullOrEmpty()&&title?.length == 0) {
                }
            }

            override fun onShowFileChooser(p0: WebView?, p1: ValueCallback<Array<Uri>>?, p2: WebChromeClient.FileChooserParams?): Boolean {
                return true
            }
        })
        val webSettings = webView.getSettings()
        webSettings.setAllowFileAccess(true)
        //那个适应屏幕，内容将自动缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.setBuiltInZoomControls(true) //设置内置的缩放控件
        webSettings.setUseWideViewPort(true) //扩大比例的缩放
        webSettings.setSupportMultipleWindows(false) //多窗口
        webSettings.setAppCacheEnabled(true)// 启用缓存
        webSettings.setDomStorageEnabled(true)
        webSettings.setJavaScriptEnabled(true)//启用js
        webSettings.setGeolocationEnabled(true)//启用地理位置
        // Places no limit on the app cache size.
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        if(!data.isNullOrEmpty()){
            webView.loadDataWithBaseURL(null,data,"text/html",  "UTF-8",null)
        }

        if(!url.isNullOrEmpty()){
            webView.loadUrl(url)
        }
    }

    /**
     * Swaps the WebView and share button for the network-failure panel, showing both the refresh
     * button and the network setup guide button.
     */
    private fun showEmpty() {
        beGone(iv_right)
        beGone(webView)
        beVisible(emptyLayout)
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        tipTextView.text = "网络未连接，请检查您的网络设置"
        tipBtn.text = "点击刷新"
        beVisible(tipBtn2)
    }

    /**
     * The lock covers only starting the thread; the download itself runs unsynchronised, so two
     * calls can download at the same time.
     */
    @Synchronized
    private fun downloadShareImg(isShare: Boolean) {
        Thread(Runnable {
            try {
                // Glide's downloadOnly(...).get() blocks the worker thread until the original-size
                // file is in Glide's disk cache, or throws.
                val file = Glide.with(this@WebViewActivity)
                        .load(shareData?.imgUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                shareImgFilePath = file.absolutePath
                if (isShare) {
                    // The dialog must be created on the main thread, so the path is posted through
                    // mHandler instead of calling doShare here; on failure the exception is only
                    // printed and no dialog appears.
                    sendMsgToShare(shareImgFilePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued share and toast messages so they are not handled after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * activity in memory.
     */
    class MyHandler(activity: WebViewActivity) : Handler() {

        private var mWeakReference: WeakReference<WebViewActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message?) {
            if (msg == null) {
                return
            }
            // 4354: 图片已保存到相册; 1: 分享图片已就绪
            if (msg.what == 4354) {
                mWeakReference.get()?.let { ToastUtils.toastShowShort(it, "保存成功") }
            } else {
                // Any what other than 4354 or 1 is ignored, as is a message that arrives after the
                // activity has been collected.
                val activity = mWeakReference.get()
                if (activity != null && msg.what == 1) {
                    activity.doShare(msg.obj.toString())
                }
            }
        }
    }

    /**
     * Hands a ready image path to MyHandler as what = 1, which leads to doShare on the handler's
     * thread.
     */
    private fun sendMsgToShare(path: String) {
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = path
        mHandler.sendMessage(msg)
    }

    /**
     * An empty path means no download has completed yet, so the download is started with isShare =
     * true and the dialog opens when it finishes.
     */
    private fun onShare() {
        if (shareImgFilePath.isEmpty()) {
            downloadShareImg(true)
        } else {
            sendMsgToShare(shareImgFilePath)
        }
    }

    private var mTencent: Tencent? = null

    /**
     * Each dialog button dismisses the dialog after acting, and any exception while building or
     * showing the dialog is only printed.
     */
    private fun doShare(imgPath: String) {
        try {
            dialog = ChooseShareDialog(this, View.OnClickListener {
                when (it.id) {
                    R.id.ll_sendWxFriend ->//微信好友
                    {
                        var content = shareData?.content
                        if (content.isNullOrEmpty()) {
                            content = "示例课堂"
                        } else if (content!!.toByteArray(Charsets.UTF_8).size > 1024) {
                            content = content.substring(0, 127)
                        }
                        shareInter?.share(imgPath, shareData?.title ?: "示例课堂", content, shareData?.shareUrl
                                ?: "", SharePLatform.SHARE_TYPE_MOMENT)
                        dialog?.dismiss()
                    }
                    R.id.ll_wxCircleFriends ->//微信朋友圈
                    {
                        var content = shareData?.content
                        if (content.isNullOrEmpty()) {
                            content = "示例课堂"
                        } else if (content!!.toByteArray(Charsets.UTF_8).size > 1024) {
                            content = content.substring(0, 127)
                        }
                        shareInter?.share(imgPath, shareData?.title ?: "示例课堂", content, shareData?.shareUrl
                                ?: "", SharePLatform.SHARE_TYPE_SESSION)
                        dialog?.dismiss()
                    }
                    R.id.ll_QQFriend ->//QQ好友
                    {
                        share2QQ("req_type")
                        dialog?.dismiss()
                    }
                    R.id.ll_microblog ->//QQ空间
                    {
                        share2QZONE("req_type")
                        dialog?.dismiss()
                    }
                    R.id.ll_copy ->//复制链接
                    {
                        clipLink()
                        ToastUtils.toastShowShort(this, "复制成功")
                        dialog?.dismiss()
                    }
                    R.id.tv_cancelShare ->//取消分享
                    {
                        dialog?.dismiss()
                    }
                }
            })
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Copies shareUrl, or an empty string when there is no share data, as plain text.
     */
    private fun clipLink() {
        val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //创建ClipData对象
        val clipData = ClipData.newPlainText("text", shareData?.shareUrl ?: "")
        //添加ClipData对象到剪切板中
        clip.setPrimaryClip(clipData)
    }

    /**
     * A new Tencent instance is created for each share and kept in mTencent so that
     * onActivityResult can forward the result to it.
     */
    private fun share2QQ(reqType: String) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this@WebViewActivity)
        val params = Bundle()
        params.putString("req_type", reqType)
        params.putString("title", shareData?.title)
        params.putString("summary", shareData?.content)
        params.putString("targetUrl", shareData?.shareUrl)
        // The remote image is preferred here, with the report image as fallback; share2QZONE uses
        // the opposite order.
        if (!shareData?.imgUrl.isNullOrEmpty()) {
            params.putString("imageUrl", shareData?.imgUrl)
        } else if (isReport) {
            params.putString("imageUrl", DirectoryUtils.getShareReportImgPath(this@WebViewActivity))
        }
        params.putString("appName", "示例课堂")
        if (mTencent != null) {
            mTencent!!.shareToQQ(this, params, object : IUiListener {
                override fun onComplete(o: Any) {

                }

                override fun onError(uiError: UiError) {

                }

                override fun onCancel() {}
            })
        }
    }

    //QQ空间
    private fun share2QZONE(reqType: String) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this@WebViewActivity)
        val params = Bundle()
        // The reqType string is used as the key, with the integer 1 as its value, unlike share2QQ,
        // which uses it as the value.
        params.putInt(reqType, 1)
        params.putString("title", shareData?.title)
        params.putString("summary", shareData?.content)
        params.putString("targetUrl", shareData?.shareUrl)
        params.putString("appName", "示例课堂")
        val arrayList = ArrayList<String>()
        if (isReport) {
            arrayList.add(DirectoryUtils.getShareReportImgPath(this@WebViewActivity))
        } else if (!shareData?.imgUrl.isNullOrEmpty()) {
            arrayList.add(shareData?.imgUrl ?: "")
        }
        // Qzone takes images as a list; it is empty when the page is neither a report nor has an
        // imgUrl.
        params.putStringArrayList("imageUrl", arrayList)
        if (mTencent != null) {
            mTencent!!.shareToQzone(this, params, object : IUiListener {
                override fun onComplete(o: Any) {

                }

                override fun onError(uiError: UiError) {

                }

                override fun onCancel() {}
            })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(phoneUrl))
                startActivity(intent)
            } else {
                ToastUtils.toastShowShort(this@WebViewActivity, "请到应用设置允许拨打电话权限")
            }
        }
    }

    /**
     * Forwards results to the last Tencent instance so that the QQ share listeners receive their
     * callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mTencent != null) {
            mTencent?.onActivityResult(requestCode, resultCode, data)
        }

    }

    private fun loadBitmapFromView(v: View) {

        // capturePicture records the whole page rather than only the visible area, so its size can
        // exceed the screen.
        val picture = webView.capturePicture()
        if (picture != null) {
            if (picture.width > 0 && picture.height > 0) {
                // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 5000 page needs about 21.6 MB,
                // drawn on the calling thread.
                val bitmap = Bitmap.createBitmap(picture.width,
                        picture.height, Bitmap.Config.ARGB_8888)
                val cas = Canvas(bitmap)
                picture.draw(cas)
                try {
                    // Saving runs off the main thread; the try/catch only covers starting the
                    // thread, not the save itself.
                    object : Thread() {
                        override fun run() {
                            // The file name is the hex form of the url's bytes, so the same page
                            // always maps to the same name.
                            CommonUtil.saveBmp2Gallery(bitmap, MD5Util.bytesToHex(url?.toByteArray()?:"".toByteArray()), this@WebViewActivity)
                            val message = Message.obtain()
                            // Sent once saveBmp2Gallery returns, which makes MyHandler show the
                            // "保存成功" toast.
                            message.what = 4354
                            mHandler.sendMessage(message)
                        }
                    }.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Behaves like the back arrow in initView, including starting MainActivity when isStartMain is
     * true.
     */
    override fun onBackPressed() {
        if (isStartMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    companion object {
        const val REQUEST_IMG = 1
        /**
         * Intent extra keys read in initView, for the serialized ShareData and the origin tag.
         */
        const val KEY_SHARE_DATA = "KEY_SHARE_DATA"
        const val FROM = "FROM"
    }
}
