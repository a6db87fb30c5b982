/*
 * Handles URI deep links. It reads the "form" query parameter from the launching intent's data and
 * sends the user to the matching SchemeNavigator destination, building the target address for
 * information and report links. A form value that matches no destination, or any exception while
 * reading the URI, opens MainActivity instead. Open-course links navigate nowhere. Every path ends
 * with finish(), so this activity does not stay open after dispatching.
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

class SchemeFilterActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme)

        val intent = intent
        val uri = intent.data
        try {
            // If the activity was started without data, uri is null and this call throws, so
            // control goes to the catch block, which opens MainActivity.
            val form = uri.getQueryParameter("form")
            Log.e("SchemeFilterActivity", "$form")

            if (form==SchemeNavigator.SCHEME_FROM_BANNER) {
                val url = uri.getQueryParameter("url")
                SchemeNavigator.gotoBannerDetailActivityWithNOShare(this@SchemeFilterActivity,url)

            } else if (form==SchemeNavigator.SCHEME_FROM_INFORMATION) {
                val id = uri.getQueryParameter("id")
                // The address is built from the GRADE host. For example, id=12 gives that host
                // followed by "/index.php/PageView/index?id=12".
                val information = HostAndPortConfig.getHostAndUrl(HostType.GRADE)+"/index.php/PageView/index?id=$id"
                SchemeNavigator.gotoInformationDetailWithNOShare(this@SchemeFilterActivity, information)
            } else if (form == SchemeNavigator.SCHEME_FROM_COURSE) {
                val id = uri.getQueryParameter("id")
                SchemeNavigator.gotoCourseDetailActivity(this@SchemeFilterActivity,id )
            } else if (form == SchemeNavigator.SCHEME_FROM_REPORT) {
                val url = uri.getQueryParameter("url")
                // The "url" query value, not an id parameter, is placed after "?id=" in the report
                // address.
                val report = "规定好的url前缀?id=$url"
                SchemeNavigator.gotoReportDetailWithNoShare(this@SchemeFilterActivity, report)
            } else if (form == SchemeNavigator.SCHEME_FROM_OPEN_COURSE) {
                // 公开课不做跳转

            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
        } catch (e: Exception) {
            startActivity(Intent(this, MainActivity::class.java))
            e.printStackTrace()
        } finally {
            // The finally block runs on every branch, including the catch, so the activity closes
            // whether or not it started another screen.
            finish()
        }
    }


}
