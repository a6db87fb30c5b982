/*
 * Opens the app's detail screens (web pages, web video, diagnosis reports, course details) from
 * banners, lists and pushed links, packing a title, a url and usually a ShareData extra into each
 * Intent. Share URLs are built in two steps: addParamStartContact appends "?" or "&", then
 * getSchemeParam appends a form/id/url query whose form value is one of the SCHEME_FROM codes.
 * Several entry points first call isExsitMianActivity; when it returns false the intent is queued
 * in shouldStartIntentTask and SplashActivity is started instead of the target. That queue is held
 * in the companion for the life of the process, is read through getTask and is emptied only by
 * clearTask.
 */
package com.mellevia.teacher.core.route

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

import com.mellevia.teacher.JRApplication
import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.bean.RespActivity
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.bean.RespBanner
import com.mellevia.teacher.bean.RespHeadline
import com.mellevia.teacher.bean.RespParentClassroom
import com.mellevia.teacher.bean.RespUnderStandChild
import com.mellevia.teacher.bean.ShareData
import com.mellevia.teacher.core.net.HostAndPortConfig
import com.mellevia.teacher.core.net.HostType
import com.mellevia.teacher.ui.activity.CourseDetailActivity
import com.mellevia.teacher.ui.activity.ReportWebViewActivity
import com.mellevia.teacher.ui.activity.SplashActivity
import com.mellevia.teacher.ui.activity.WebVideoActivity
import com.mellevia.teacher.ui.activity.WebViewActivity

import java.io.Serializable
import java.net.URLEncoder

/**
 * 控制App跳转的地方
 */
class SchemeNavigator {


    companion object {


        //栏目id
        val SCHEME_FROM_INFORMATION = "10001"
        val SCHEME_FROM_COURSE = "10002"
        val SCHEME_FROM_REPORT = "10003"
        /**
         * The banner code is also the form value for the understand and service operation detail
         * links, not only for banners.
         */
        val SCHEME_FROM_BANNER = "10004"
        val SCHEME_FROM_OPEN_COURSE = "10005"

        /**
         * Holds intents deferred while the main screen was not found; addTask only appends to it
         * and nothing in this class starts or removes them.
         */
        private val shouldStartIntentTask = ArrayList<Intent>()
        /**
         * 移动端如果是直接打开的WebViewActivity,页面没有头部logo时使用分享的shareData
         */
        fun gotoBannerDetailActivity(context: Context, bannerData: RespBanner?) {
            // Starts the target at once with no main-activity check and no FLAG_ACTIVITY_NEW_TASK,
            // so the context passed in has to be able to start activities directly.
            val intent = Intent(context, WebViewActivity::class.java)
            val sb = StringBuffer()
            sb.apply {
                // A null banner or null image URL is turned into the text "null" by toString, so
                // the share URL then begins with that text.
                append(bannerData?.app_banner_img_url.toString())
                addParamStartContact(this)
                // The banner passes no id and reuses its own address as the url value: "a.html"
                // becomes "a.html?form=10004&url=a.html".
                append(
                    getSchemeParam(
                        SCHEME_FROM_BANNER,
                        "",
                        bannerData?.app_banner_img_url ?: ""
                    )
                )
            }

            // Missing name or content fall back to fixed default strings, while the share image is
            // passed through even when null.
            val shareData = ShareData(
                bannerData?.app_banner_name ?: "巨人头条",
                bannerData?.app_banner_cont ?: "内容",
                bannerData?.shareImage,
                sb.toString()
            )
            // The cast succeeds only if ShareData implements Serializable; the extra keys here
            // must match the ones the target activity reads.
            intent.putExtra("KEY_SHARE_DATA", shareData as Serializable?)
            intent.putExtra("title", "详情")
            // The page is loaded from the bare image URL; only the share URL carries the appended
            // form query.
            intent.putExtra("url", bannerData?.app_banner_img_url)
            Log.e("info", "banner 分享url " + shareData.shareUrl)
            context.startActivity(intent)
        }

        /**
         * 启动无分享信息的WebView
         */
        fun gotoBannerDetailActivityWithNOShare(context: Context, url: String) {
            // Sends no KEY_SHARE_DATA extra. On the deferred path, the page opens only if a later
            // reader of getTask starts the queued intent.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", "详情")
            intent.putExtra("url", url)
            if (!isExsitMianActivity(context)) {
                addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         *  启动普通的WebView
         */
        fun gotoWebViewActivity(context: Context, url: String, title: String) {
            // Starts immediately with no main-activity check and no share data.
            var intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        /**
         * 移动端如果是直接打开的WebViewActivity,页面没有头部logo时使用分享的shareData （父母课堂列表直接跳转）
         */
        fun gotoInformationParentDetail(
            context: Context,
            model: RespParentClassroom.RespParentClassroomChild
        ) {
            // The page loads the raw share URL, while the shared link gets the id form with an
            // empty url value, e.g. "n.html?x=1" with id "5" gives
            // "n.html?x=1&form=10001&id=5&url=".
            val intent = Intent(context, WebViewActivity::class.java)

            intent.putExtra("url", model.app_news_share_url)
            intent.putExtra("title", "资讯详情")
            val sb = StringBuffer()
            sb.append(model.app_news_share_url)
            addParamStartContact(sb)
            sb.append(getSchemeParam(SCHEME_FROM_INFORMATION, model.app_news_id ?: "", ""))
            val shareData = ShareData(
                model.app_news_share_title ?: "巨人头条",
                model.app_news_share_content ?: "内容",
                model.app_news_share_img,
                sb.toString()
            )
            // A ShareData that is not Serializable makes this cast throw before the activity
            // starts.
            intent.putExtra("KEY_SHARE_DATA", shareData as Serializable)
            context.startActivity(intent)
        }

        /**
         * 移动端如果是直接打开的WebViewActivity,页面没有头部logo时使用分享的shareData （了解巨人列表直接跳转）
         */
        fun gotoInformationUnderStandDetail(
            context: Context,
            model: RespUnderStandChild
        ) {
            // The title extra comes straight from app_about_jr_name and is null when that field is
            // null, unlike the share title, which falls back to a default.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", model.app_about_jr_share_url)
            intent.putExtra("title", model.app_about_jr_name)
            val sb = StringBuffer()
            sb.append(model.app_about_jr_share_url)
            // This block only logs and leaves the buffer unchanged.
            sb.apply {
                Log.e("app_about_jr_share_url", model.app_about_jr_share_url.toString())
            }
            addParamStartContact(sb)
            // No id is sent; the share URL itself, form-encoded, becomes the url value under the
            // banner code.
            sb.append(
                getSchemeParam(
                    SCHEME_FROM_BANNER,
                    "",
                    model.app_about_jr_share_url ?: ""
                )
            )
            val shareData = ShareData(
                model.app_about_jr_name ?: "巨人头条",
                model.app_about_jr_share_content ?: "内容",
                model.app_about_jr_thumb,
                sb.toString()
            )
            intent.putExtra("KEY_SHARE_DATA", shareData as Serializable)
            context.startActivity(intent)
        }

        /**
         * 移动端如果是直接打开的WebViewActivity,页面没有头部logo时使用分享的shareData （服务运营列表直接跳转）
         */
        fun gotoServiceOperationDetail(
            context: Context,
            model: RespUnderStandChild
        ) {
            // Builds the same intent as the understand detail, plus a FROM extra set to
            // "service_operation" that the target can test.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", model.app_about_jr_share_url)
            intent.putExtra("title", model.app_about_jr_name)
            intent.putExtra("FROM","service_operation")
            val sb = StringBuffer()
            sb.append(model.app_about_jr_share_url)
            sb.apply {
                Log.e("app_about_jr_share_url", model.app_about_jr_share_url.toString())
            }
            addParamStartContact(sb)
            sb.append(
                getSchemeParam(
                    SCHEME_FROM_BANNER,
                    "",
                    model.app_about_jr_share_url ?: ""
                )
            )
            val shareData = ShareData(
                model.app_about_jr_name ?: "巨人头条",
                model.app_about_jr_share_content ?: "内容",
                model.app_about_jr_thumb,
                sb.toString()
            )
            intent.putExtra("KEY_SHARE_DATA", shareData as Serializable)
            context.startActivity(intent)
        }


        /**
         * 移动端如果是直接打开的WebViewActivity,页面没有头部logo时使用分享的shareData （公开课列表直接跳转）
         */
        fun gotoInformationActivityDetail(
            context: Context,
            model: RespActivity.RespActivityChild
        ) {
            // Open courses go to WebVideoActivity rather than WebViewActivity and are tagged with
            // the open-course code and no id.
            val intent = Intent(context, WebVideoActivity::class.java)
            intent.putExtra("url", model.app_news_share_url)
            intent.putExtra("title", "公开课详情")
            val sb = StringBuffer()
            sb.append(model.app_news_share_url)
            addParamStartContact(sb)
            sb.append(
                getSchemeParam(
                    SCHEME_FROM_OPEN_COURSE,
                    "",
                    model.app_news_share_url ?: ""
                )
            )
            Log.e("sssss", model.app_news_share_url ?: "")
            Log.e("sssss111", sb.toString())
            val shareData = ShareData(
                model.app_news_share_title ?: "巨人头条",
                model.app_news_share_content ?: "内容",
                model.app_news_share_img,
                sb.toString()
            )
            intent.putExtra("KEY_SHARE_DATA", shareData as Serializable)
            context.startActivity(intent)
        }


        /**
         * 移动端如果是直接打开的WebViewActivity,页面没有头部logo时使用分享的shareData (头条列表直接跳转)
         */
        fun gotoInformationHeadLineDetail(
            context: Context,
            model: RespHeadline.RespHeadlineChild
        ) {
            // Headline items use the information code with the news id and an empty url value, the
            // same query shape as parent classroom items.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", model.app_news_share_url)
            intent.putExtra("title", "资讯详情")
            val sb = StringBuffer()
            sb.append(model.app_news_share_url)
            addParamStartContact(sb) //headLine
            sb.append(
                getSchemeParam(
                    SCHEME_FROM_INFORMATION,
                    model.app_news_id ?: "",
                    ""
                )
            )
            val shareData = ShareData(
                model.app_news_share_title ?: "巨人头条",
                model.app_news_share_content ?: "内容",
                model.app_news_share_img,
                sb.toString()
            )
            Log.e("fffffff", "kkk " + shareData.shareUrl)
            Log.e("fffffff", "kkklll $sb")

            intent.putExtra("KEY_SHARE_DATA", shareData as Serializable)
            context.startActivity(intent)
        }


        /**
         * 移动端如果是直接打开的WebViewActivity,页面没有头部logo时使用分享的shareData (活动列表直接跳转)
         */
        fun gotoInformationHeadActivityDetail(
            context: Context,
            model: RespActivity.RespActivityChild
        ) {
            // Activity list items open WebViewActivity with the information code, so their shared
            // links carry the same form value as headline links.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", model.app_news_share_url)
            intent.putExtra("title", "资讯详情")
            val sb = StringBuffer()
            sb.append(model.app_news_share_url)
            addParamStartContact(sb) //activity
            sb.append(
                getSchemeParam(
                    SCHEME_FROM_INFORMATION,
                    model.app_news_id ?: "",
                    ""
                )
            )
            val shareData = ShareData(
                model.app_news_share_title ?: "巨人头条",
                model.app_news_share_content ?: "内容",
                model.app_news_share_img,
                sb.toString()
            )
            intent.putExtra("KEY_SHARE_DATA", shareData as Serializable)
            context.startActivity(intent)
        }

        /**
         * 资讯类启动无分享信息的WebView
         */
        fun gotoInformationDetailWithNOShare(context: Context, url: String) {
            // Same intent and deferral behavior as gotoBannerDetailActivityWithNOShare.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", "详情")
            intent.putExtra("url", url)
            if (!isExsitMianActivity(context)) {
                addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * 诊断页详情跳转
         */
        fun gotoReportDetailActivity(
            context: Context,
            data: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild
        ) {
            // isDownload and isReport are both set to true for ReportWebViewActivity, and the
            // share image is an empty string.
            val intent = Intent(context, ReportWebViewActivity::class.java)
            intent.putExtra("title", "诊断报告")
            intent.putExtra("isDownload", true)
            intent.putExtra("url", data.report_url)

            // For report_url "r.html" and result_id "7" the share URL becomes
            // "r.html?form=10003&id=7&url=r.html"; a null result_id drops the id pair.
            val sb = StringBuffer()
            sb.append(data.report_url)
            addParamStartContact(sb)
            // Logged after the separator is added but before the query, so the log shows only the
            // URL with its trailing "?" or "&".
            Log.e("lalalala", sb.toString())
            sb.append(
                getSchemeParam(
                    SCHEME_FROM_REPORT,
                    data.result_id ?: "",
                    data.report_url ?: ""
                )
            )
            val shareData = ShareData(
                data.paper_caption ?: "诊断报告",
                "诊断学习水平, 推荐适合班型, 让学生努力和提升的方向更加明确!",
                "",
                sb.toString()
            )
            intent.putExtra("isReport", true)
            intent.putExtra("KEY_SHARE_DATA", shareData as Serializable)
            context.startActivity(intent)
        }

        /**
         * 无分享诊断报告跳转
         */
        fun gotoReportDetailWithNoShare(context: Context, url: String) {
            // Sets the same download and report flags as the shared variant but no share data, and
            // may be deferred through the queue.
            val intent = Intent(context, ReportWebViewActivity::class.java)
            intent.putExtra("title", "诊断报告")
            intent.apply {
                Log.e("ssssssbbb", url)
            }
            intent.putExtra("isDownload", true)
            intent.putExtra("url", url)
            intent.putExtra("isReport", true)
            if (!isExsitMianActivity(context)) {
                addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }


        /**
         * 根据url是否已带参数，追加"?"或"&"
         */
        private fun addParamStartContact(urlSb: StringBuffer) {

            // Any "?" anywhere in the buffer picks "&": "a.html" becomes "a.html?", "a.html?x=1"
            // becomes "a.html?x=1&", and an empty buffer becomes "?".
            Log.e("banner", urlSb.toString())
            if (urlSb.toString()
                    .contains("?")
            ) {
                urlSb.append("&")
            } else {
                urlSb.append("?")
            }
        }




        /**
         * 课程详情
         */
        fun gotoCourseDetailActivity(
            context: Context, keyAppClassHotClassId: String,
            hasCoupon: Boolean = true, app_push_msg_id: String = ""
        ) {
            // Unlike the web entry points, this passes the class id instead of a page URL, and the
            // share URL is built from the GRADE host.
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("KEY_APP_CLASS_HOT_CLASS_ID", keyAppClassHotClassId)
            intent.putExtra("KEY_APP_CLASS_HAS_COUPON", hasCoupon)
            intent.putExtra("APP_PUSH_MSG_ID", app_push_msg_id)
            // For class id "42" the value is the GRADE host plus
            // "/webapp/class/CourseDetails.html?form=10002&id=42&url=&isShare=1".
            intent.putExtra(
                "KEY_SHARE_URL",
                HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/webapp/class/CourseDetails.html?" + getSchemeParam(
                    SCHEME_FROM_COURSE,
                    keyAppClassHotClassId,
                    ""
                ) + "&isShare=1"
            )
            // No FLAG_ACTIVITY_NEW_TASK is set here, so starting directly needs a context that can
            // start activities without it.
            if (!isExsitMianActivity(context)) {
                addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * 课程详情（新任务栈启动，可指定是否刷新）
         */
        fun toCourseDetailActivity(
            context: Context, keyAppClassHotClassId: String,
            hasCoupon: Boolean = true, app_push_msg_id: String = "", isRefresh: Boolean = false
        ) {
            // Differs from gotoCourseDetailActivity only by the IS_REFRESH extra and by starting
            // in a new task.
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("KEY_APP_CLASS_HOT_CLASS_ID", keyAppClassHotClassId)
            intent.putExtra("KEY_APP_CLASS_HAS_COUPON", hasCoupon)
            intent.putExtra("APP_PUSH_MSG_ID", app_push_msg_id)
            intent.putExtra("IS_REFRESH", isRefresh)
            // Assigning flags replaces any flags already on the intent, and a queued intent keeps
            // this flag when it is started later.
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(
                "KEY_SHARE_URL",
                HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/webapp/class/CourseDetails.html?" + getSchemeParam(
                    SCHEME_FROM_COURSE,
                    keyAppClassHotClassId,
                    ""
                ) + "&isShare=1"
            )
            if (!isExsitMianActivity(context)) {
                addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Builds "form=<form>[&id=<id>]&url=<url>", with url encoded as a query value. For example,
         * ("10003", "7", "r.html") gives "form=10003&id=7&url=r.html". The id pair is omitted when
         * id is null or empty.
         */
        private fun getSchemeParam(form: String, id: String?, url: String): String {
            // Form encoding turns spaces into "+" and escapes "/", ":", "?" and "&", so "a b/c"
            // becomes "a+b%2Fc" and cannot break the outer query; an empty url stays empty.
            val encodedUrl = URLEncoder.encode(url, "UTF-8")
            return if (id.isNullOrEmpty()) {
                "form=$form&url=$encodedUrl"
            } else
                "form=$form&id=$id&url=$encodedUrl"
        }

        /**
         * Appends without checking for duplicates, so each deferred navigation made before the app
         * starts adds another intent.
         */
        fun addTask(intent: Intent) {
            shouldStartIntentTask.add(intent)
        }

        /**
         * The only way the queue is emptied.
         */
        fun clearTask() {
            shouldStartIntentTask.clear()
        }

        /**
         * Returns the backing list itself, so changes made by the caller change the queue.
         */
        fun getTask(): MutableList<Intent> {
            return shouldStartIntentTask
        }

        /**
         * 判断首页是否存在
         */
        private fun isExsitMianActivity(context: Context): Boolean {
            // Resolves MainActivity through the package manager; a null result skips the task
            // scan, and the answer then rests on the application flag alone.
            val activity: ComponentName? =
                Intent(context, MainActivity::class.java).resolveActivity(context.packageManager)
            if (activity != null) {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // At most 10 running tasks are checked; on newer platform levels this call reports
                // only the caller's own tasks.
                val taskList: MutableList<ActivityManager.RunningTaskInfo> =
                    am.getRunningTasks(10)
                for (taskInfo in taskList) {
                    Log.e("isisisisisis", taskInfo.baseActivity.className)
                    if (taskInfo.baseActivity == activity) {
                        // A task whose base activity matches MainActivity returns true at once;
                        // the right side of the "||" is not evaluated.
                        return true || JRApplication.getInstance().isMainActivityStarted()
                    }
                }
            }
            // "false ||" reduces to the application's isMainActivityStarted result, which decides
            // whenever no matching task was found.
            return false  || JRApplication.getInstance().isMainActivityStarted()
        }

        private fun startApp(context: Context) {
            // Starts SplashActivity, which is the only path on which queued intents are waiting.
            val intent = Intent(context, SplashActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is added only for contexts that are not activities, because
            // those cannot start an activity into an existing task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


}
