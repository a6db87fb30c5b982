/*
 * Routes an incoming deep-link URI to a detail screen chosen by its "form" query parameter, then
 * closes itself. Each branch reads the extra parameters it needs (url, id) and hands them to
 * SchemeNavigator. An unknown form, a missing URI or any exception thrown while routing falls back
 * to MainActivity. The finally block calls finish() on every path, so this activity never stays on
 * the back stack.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.R
import com.mellevia.teacher.core.net.HostAndPortConfig
import com.mellevia.teacher.core.net.HostType
import com.mellevia.teacher.core.route.SchemeNavigator

/**
 * 新的页面跳转方式入口
 */
class NewSchemeFilterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme)
        val intent = intent
        val uri = intent.data
        try {
            // uri!! throws when the intent carries no data, and the catch below turns that into
            // the MainActivity fallback.
            val form = uri!!.getQueryParameter("form")
            Log.e("NewSchemeFilterActivity",form.toString())
            when{
                form == SchemeNavigator.SCHEME_FROM_BANNER ->{
                    val url = uri.getQueryParameter("url")
                    SchemeNavigator.gotoBannerDetailActivityWithNOShare(this,url)
                }
                form == SchemeNavigator.SCHEME_FROM_INFORMATION ->{
                    val kId = uri.getQueryParameter("id")
                    // The page URL is built from the GRADE host plus a fixed path, so id=42 gives
                    // "<host>/index.php/PageView/index?id=42"; a missing id is concatenated as the
                    // text "null".
                    val url = HostAndPortConfig.getHostAndUrl(HostType.GRADE)+ "/index.php/PageView/index?id=" + kId
                    Log.e("NewSchemeFilterActivity",url)
                    SchemeNavigator.gotoInformationDetailWithNOShare(this, url)
                }
                form == SchemeNavigator.SCHEME_FROM_COURSE ->{
                    val kId = uri.getQueryParameter("id")
                    SchemeNavigator.gotoCourseDetailActivity(this,kId)
                }
                form == SchemeNavigator.SCHEME_FROM_REPORT ->{
                    val url = uri.getQueryParameter("url")
                    val id = uri.getQueryParameter("id")
                    Log.e("ssssssaaa",url);
                    // result_id is appended with "&", so the passed url must already hold a query
                    // string to parse; url "a?x=1" with id "7" becomes "a?x=1&result_id=7".
                    SchemeNavigator.gotoReportDetailWithNoShare(this,url + "&result_id=" + id)
                }
                form == SchemeNavigator.SCHEME_FROM_OPEN_COURSE ->{
                    val url = uri.getQueryParameter("url")
                    // Open-course links reuse the information viewer with the url passed
                    // unchanged.
                    SchemeNavigator.gotoInformationDetailWithNOShare(this,url)
                }
                else -> {
                    startActivity(Intent(this, MainActivity::class.java))
                }
            }
        } catch (e: Exception) {
            startActivity(Intent(this, MainActivity::class.java))
            e.printStackTrace()
        } finally {
            finish()
        }
    }
}
