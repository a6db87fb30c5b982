/*
 * Shows a teacher's services screen as one RecyclerView list whose backing mDataList is shared
 * with ServiceListAdapter. Its rows run, in order, as the card row, the date row, the calendar
 * row, an optional title row, and then either the day's classes or a placeholder. initView wires
 * the adapter callbacks. Date changes mutate mServiceDateData, mTitleClassData and mSelectTime in
 * place and then call getServiceDataOnDateChanged, which only fetches when mUserID is non-empty.
 * Responses for a day other than mSelectTime are dropped. onResume, un-hiding and pull-to-refresh
 * reload course counts and the selected day.
 */
package com.mellevia.teacher.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.mellevia.teacher.BuildConfig
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CommonEmptyData
import com.mellevia.teacher.common.AppManager
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.core.iterceptor.TokenValidInterceptor
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.feture.service.ServiceProvider
import com.mellevia.teacher.feture.service.ui.ServiceCalendarData
import com.mellevia.teacher.feture.service.ui.ServiceCardData
import com.mellevia.teacher.feture.service.ui.ServiceClassData
import com.mellevia.teacher.feture.service.ui.ServiceDateData
import com.mellevia.teacher.feture.service.ui.ServiceListAdapter
import com.mellevia.teacher.feture.service.ui.ServiceTitleData
import com.mellevia.teacher.ui.activity.AdmissionReportActivity
import com.mellevia.teacher.ui.activity.CampusQueryActivity
import com.mellevia.teacher.ui.activity.ClassAttendanceActivity
import com.mellevia.teacher.ui.activity.CommonProblemActivity
import com.mellevia.teacher.ui.activity.LoginActivity
import com.mellevia.teacher.ui.activity.MyCourseActivity
import com.mellevia.teacher.ui.activity.NetworkSetupGuideActivity
import com.mellevia.teacher.ui.activity.OnlineClassRoomActivity
import com.mellevia.teacher.ui.activity.WebViewActivity
import com.mellevia.teacher.ui.activity.evaluation.EvaluationDetailActivity
import com.mellevia.teacher.ui.activity.evaluation.EvaluationListActivity
import com.mellevia.teacher.ui.activity.resource.LearnResourceActivity
import com.mellevia.teacher.utils.StatusBarUtil
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.cache.CacheUtil
import com.mellevia.teacher.widgets.smartRefreshLayout.SmartRefreshLayout
import com.bellevex.JswApp.fragments.BaseFragment

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

// 服务页
class ServiceFragment : BaseFragment() {

    /**
     * Assigned near the end of initView. It is only added to the list by initHeadData(true), so
     * its title is set before any class rows show.
     */
    private lateinit var mTitleClassData: ServiceTitleData
    /**
     * Replaced by a new ServiceProvider on every getServiceData and initPoint call.
     */
    private lateinit var serviceProvider: ServiceProvider
    /**
     * Sent as the page argument of every list request.
     */
    private var currPage: Int = 1
    /**
     * Used by getDateStr, so any two timestamps on the same calendar day give equal strings.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * The adapter holds this same list. Rows are kept at fixed positions: 0 is the card, 1 is the
     * date row, 2 is the calendar, and 3 is the title when present.
     */
    private var mDataList = ArrayList<Any>()
    internal var mAdapter: ServiceListAdapter? = null
    private var mHasDateMap = HashMap<String, String>()
    /**
     * This one object stays in the list and is changed in place, so the adapter picks up new date
     * values without the list entry being replaced.
     */
    private var mServiceDateData: ServiceDateData = ServiceDateData(
        ServiceDateData.getTimeStr(),
        System.currentTimeMillis(),
        "今",
        4352
    )
    private var mServiceCardData: ServiceCardData = ServiceCardData()
    /**
     * The currently selected day. It drives refresh, resume, the calendar row built in
     * initHeadData and the stale-response check.
     */
    private var mSelectTime: Long = System.currentTimeMillis()

    companion object {
        fun newInstance(): ServiceFragment {
            return ServiceFragment()
        }
    }

    /**
     * The flag set here is read by getServiceData's failure callback, where a set flag suppresses
     * the network-failure toast. The isRegistered check avoids registering twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        TokenValidInterceptor.count = 0
        AppManager.setTokenInvalided(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getContentView(): Int {
        return R.layout.fragment_service_back
    }

    /**
     * Pushes the title below the status bar and turns off load-more, so data only reloads through
     * pull-to-refresh or the date callbacks.
     */
    override fun initView() {
        val tvTopTitle = requireView().findViewById<TextView>(R.id.tvTopTitle)
        val layoutParams = tvTopTitle.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mAdapter = ServiceListAdapter(activity!!, mDataList, mHasDateMap)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Attendance, online class and report require a login and open LoginActivity when mUserID
        // is empty. The evaluation list opens even with an empty id.
        mAdapter?.setCardClickCallBack {
            when (it) {
                ServiceCardData.COURSE_ATTENDANCE_TYPE -> {
                    if (mUserID.isNullOrEmpty()) {
                        gotoLogin()
                        return@setCardClickCallBack
                    }
                    val intent = Intent(activity, ClassAttendanceActivity::class.java)
                    intent.putExtra("KEY_DATE", System.currentTimeMillis())
                    startActivity(intent)
                }
                ServiceCardData.LEARNING_MATERIALS_TYPE -> {
                    startActivity(Intent(activity, LearnResourceActivity::class.java))
                }
                ServiceCardData.CLASS_STATUS_TYPE -> {
                    ToastUtils.toastShowLong(activity!!, "班级动态功能开发中，敬请期待哦~")
                }
                ServiceCardData.STUDENT_EVALUATION_TYPE -> {
                    val intent = Intent(activity, EvaluationListActivity::class.java)
                    intent.putExtra("class_teacher_id", mUserID)
                    activity!!.startActivity(intent)
                }
                ServiceCardData.ONLINE_CLASS_TYPE -> {
                    if (mUserID.isNullOrEmpty()) {
                        gotoLogin()
                        return@setCardClickCallBack
                    }
                    startActivity(Intent(activity, OnlineClassRoomActivity::class.java))
                }
                ServiceCardData.REPORT_TYPE -> {
                    if (mUserID.isNullOrEmpty()) {
                        gotoLogin()
                        return@setCardClickCallBack
                    }
                    val intent = Intent(activity, AdmissionReportActivity::class.java)
                    startActivity(intent)
                }
                ServiceCardData.SCHOOL_SEARCH_TYPE -> {
                    startActivity(Intent(activity, CampusQueryActivity::class.java))
                }
                ServiceCardData.QA_TYPE -> {
                    startActivity(Intent(activity, CommonProblemActivity::class.java))
                }
                else -> {
                    return@setCardClickCallBack
                }
            }
        }
        // Codes "1" and "3" both open the attendance web page and differ only in the page title.
        // "2" shows a not-started toast and "4" opens evaluation details.
        mAdapter?.setDataClickCallBack { it, cardtype ->
            when (cardtype) {
                "1" -> { // 签到
                    goToKaoqinDetailPage(it, "签到")
                }
                "2" -> {
                    ToastUtils.toastShowLong(activity!!, "考勤未开始")
                }
                "3" -> {
                    goToKaoqinDetailPage(it, "查看考勤")
                }
                "4" -> {
                    val intent = Intent(activity, EvaluationDetailActivity::class.java)
                    intent.putExtra("CLASS_ID", it.class_id)//classID
                    intent.putExtra("CLASS_NO", it.class_no)
                    intent.putExtra("CURR_ID", it.curr_id)
                    startActivity(intent)
                }
                else -> {
                    return@setDataClickCallBack
                }
            }
        }
        // The selection is recorded in mSelectTime before the fetch, so the response check in
        // getServiceData matches this day. The redraw shows the new date and title at once.
        mAdapter?.setDateChangeCallBack {
            mServiceDateData.date = ServiceDateData.getTimeStr(it.time)
            mServiceDateData.timeInMills = it.time
            mTitleClassData.title = getTitleDateDesc(it.time)
            mSelectTime = it.time
            mAdapter?.notifyDataSetChanged()
            getServiceDataOnDateChanged(it.time)

        }
        // Only the date text is updated, and only row 1 (the date row) is redrawn. The redraw is
        // skipped while the RecyclerView is computing layout, and any exception from notifying is
        // caught and printed.
        mAdapter?.setDateScrollCallBack {
            mServiceDateData.date = ServiceDateData.getTimeStr(it)
            if (!requireView().findViewById<RecyclerView>(R.id.recyclerView).isComputingLayout())
                try {
                    mAdapter?.notifyItemChanged(1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
        // Opens attendance for the clicked date row's day, after the same login check as the
        // cards.
        mAdapter?.setDateClickCallBack {
            if (mUserID.isNullOrEmpty()) {
                gotoLogin()
                return@setDateClickCallBack
            }
            val intent = Intent(activity, ClassAttendanceActivity::class.java)
            intent.putExtra("KEY_DATE", it.timeInMills)
            startActivity(intent)
        }
        // Resets the selection to now. There is no redraw here; the list refreshes when the fetch
        // answers, and it stays as it was when no one is logged in.
        mAdapter?.setTodaySelectCallBack {
            mServiceDateData.date = ServiceDateData.getTimeStr(System.currentTimeMillis())
            mServiceDateData.timeInMills = System.currentTimeMillis()
            mTitleClassData.title =
                    getTitleDateDesc(System.currentTimeMillis())
            mSelectTime = System.currentTimeMillis()
            getServiceDataOnDateChanged(System.currentTimeMillis())
        }
        mTitleClassData = ServiceTitleData(getTitleDateDesc(System.currentTimeMillis()))
        mAdapter?.setDataServiceTitleData {
            startActivity(Intent(activity, MyCourseActivity::class.java))
        }

    }

    override fun onClick(v: View?) {

    }

    /**
     * Builds the attendance web page URL, with every query value passed through Uri.encode, and
     * opens it in WebViewActivity. For example, a class_id of 12 gives classId=12. The host
     * depends on BuildConfig.IS_DEV_DEVICE.
     */
    private fun goToKaoqinDetailPage(it: ServiceClassData, title: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        val domainname = if (BuildConfig.IS_DEV_DEVICE) {
            "https://dev.example"
        } else {
            "https://app.example"
        }
        // The teacher name comes from the cached teacher JSON. It falls back to an empty string
        // when the cache is null or empty.
        var data = CacheUtil.getTeacherMessageBeanCache(activity!!)
        val gson = Gson()
        var beanCache = if (data.isNullOrEmpty())
            null
        else
            gson.fromJson(
                data,
                TeacherInfo::class.java
            )
        val teacher = if (beanCache != null) {
            beanCache.app_teacher_name
        } else {
            ""
        }
        val classId = Uri.encode(it.class_id.toString())
        val currNo = Uri.encode(it.curr_no.toString())
        val currId = Uri.encode(it.curr_id.toString())
        val teacherName = Uri.encode(teacher.toString())
        val teacherId = Uri.encode(UserUtils.getTeacherId(activity!!).toString())
        val url =
            domainname + "/webapp/kaoqin/?classId=" + classId + "&currNo=" + currNo + "&currId=" + currId + "&teacherName=" + teacherName + "&teacherId=" + teacherId
        println("*** url: $url")
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    /**
     * Pull-to-refresh always reloads the selected day, not today.
     */
    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getServiceDataOnDateChanged(mSelectTime)
        }
    }

    private fun gotoLogin() {
        startActivity(Intent(activity, LoginActivity::class.java))
    }

    /**
     * When no one is logged in, nothing is requested and the list is left as it is.
     */
    private fun getServiceDataOnDateChanged(timeStamp: Long) {
        if (mUserID.isNullOrEmpty()) {
            return
        }
        getServiceData(timeStamp)
    }

    /**
     * Only rebuilds the header rows, without fetching any classes.
     */
    override fun initData() {

        initHeadData(false)
    }

    /**
     * Clears the list and re-adds the fixed rows, with a new calendar row built from mSelectTime.
     * The title row is added only when isHaveDate is true. Callers then append the body rows and
     * notify.
     */
    internal fun initHeadData(isHaveDate: Boolean) {
        mDataList.clear()
        mDataList.add(mServiceCardData)
        mDataList.add(mServiceDateData)
        mDataList.add(ServiceCalendarData(mSelectTime))
        if (isHaveDate) {
            mDataList.add(mTitleClassData)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun getDateStr(timeStamp: Long): String {
        val date: Date
        date = Date(timeStamp)
        return simpleDateFormat.format(date)
    }

    /**
     * The first lambda handles failure and the trailing lambda handles success. The date sent is
     * the yyyy-MM-dd string of timeStamp.
     */
    internal fun getServiceData(timeStamp: Long) {
        serviceProvider = ServiceProvider()
        serviceProvider.getServiceList(
            mUserID,
            currPage.toString(),
            getDateStr(timeStamp),
            {
                // Drops late answers. For example, if the user asks for Monday and then picks
                // Tuesday, Monday's response gives a different date string from mSelectTime and is
                // ignored. A destroyed view is also ignored.
                if (view == null || getDateStr(timeStamp) != getDateStr(mSelectTime)) return@getServiceList
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                initHeadData(false)
                // The toast appears only while AppManager's token flag is not set.
                if (!AppManager.isTokenInvalided()) {
                    ToastUtils.toastShowLong(context!!, "网络连接失败")
                }
                // This placeholder offers two actions. The first reloads the course counts and
                // retries the same timeStamp; the second opens the network setup guide.
                mDataList.add(
                    CommonEmptyData(R.drawable.icon_net_faile,
                        "网络未连接，请检查您的网络设置", "点击刷新", true,
                        {
                            initPoint()
                            getServiceData(timeStamp)
                        }) {
                        startActivity(Intent(activity, NetworkSetupGuideActivity::class.java))
                    }
                )
                mAdapter?.notifyDataSetChanged()
            }

        ) { classData, hasDateMap ->
            if (view == null || getDateStr(timeStamp) != getDateStr(mSelectTime)) return@getServiceList
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // An empty result gives no title row and a no-course placeholder. Otherwise the title
            // row is followed by the classes in the order they were received.
            if (classData.isEmpty()) {
                initHeadData(false)
                mDataList.add(
                    CommonEmptyData(
                        R.drawable.icon_course_empty,
                        "该日期无课程",
                        "",
                        false,
                        {},
                        {}
                    )
                )
                mAdapter?.notifyDataSetChanged()
            } else {
                initHeadData(true)
                mDataList.addAll(classData)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Fetches the course counts and pushes them into both the outer adapter and its nested
     * mAdapter, then redraws both so each shows the same numbers.
     */
    internal fun initPoint() {
        serviceProvider = ServiceProvider()
        serviceProvider.getAllCoureseNum(
            activity!!,
            mUserID
        ) {
            mAdapter?.setCourseNums(it)
            mAdapter?.mAdapter?.setCourseNums(it)
            mAdapter?.notifyDataSetChanged()
            mAdapter?.mAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Formats the title row text. For example, a Tuesday 5 March gives "以下是您3月5日 (周二) 的课程".
     * DAY_OF_WEEK is always 1 to 7, so the else branch only repeats Sunday.
     */
    private fun getTitleDateDesc(time: Long): String {
        val monthFormat = SimpleDateFormat("M月d日")
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        var dateDesc: String
        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> dateDesc = "周一"
            Calendar.TUESDAY -> dateDesc = "周二"
            Calendar.WEDNESDAY -> dateDesc = "周三"
            Calendar.THURSDAY -> dateDesc = "周四"
            Calendar.FRIDAY -> dateDesc = "周五"
            Calendar.SATURDAY -> dateDesc = "周六"
            Calendar.SUNDAY -> dateDesc = "周日"
            else -> dateDesc = "周日"
        }
        var str = "以下是您" + monthFormat.format(
            calendar.time
        ) + " (" + dateDesc + ") 的课程"
        return str
    }

    /**
     * Login states 0 and 1 are handled the same way: they re-read the teacher id and rebuild the
     * header rows. Other states are ignored, and no class fetch starts here.
     */
    @Subscribe
    fun onLoginStateChanged(loginEvent: LoginEvent) {
        when (loginEvent.loginState) {
            0 -> {
                mUserID = UserUtils.getTeacherId(activity!!)
                initData()
            }
            1 -> {
                mUserID = UserUtils.getTeacherId(activity!!)
                initData()
            }
            else -> {
            }
        }
    }

    /**
     * Runs on every resume, so the counts and the selected day reload each time the fragment comes
     * back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        initPoint()
        getServiceDataOnDateChanged(mSelectTime)

    }

    /**
     * Hiding does nothing. Showing again resets the same token flag as onCreate and then reloads
     * the counts and the selected day.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            return
        }

        TokenValidInterceptor.count = 0
        AppManager.setTokenInvalided(true)
        initPoint()
        getServiceDataOnDateChanged(mSelectTime)

    }
}
