/*
 * Shows a teacher's class attendance calendar: picking a day loads that day's courses for the
 * logged-in user into a list below the calendar. The selected day is kept as a yyyy-MM-dd string
 * in dateStr. A day pick, resume, pull-to-refresh or retry then calls initPoint to mark days on
 * the calendar and getScheduleData to load the list. Each reply clears the shared mDataList in
 * place and refills it with the courses, an empty-day card or a network-failure card, then
 * notifies the adapter. Without a user ID, initData puts a login card in the list and no request
 * is sent.
 */
package com.mellevia.teacher.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.haibin.calendarview.CalendarView
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CommonEmptyData
import com.mellevia.teacher.feture.service.ServiceProvider
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.widgets.calendar.ArticleAdapter
import com.mellevia.teacher.widgets.calendar.group.GroupItemDecoration

import kotlinx.android.synthetic.main.activity_class_schedule_card.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class ClassAttendanceActivity : BaseActivity(), CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
    View.OnClickListener, CalendarView.OnMonthChangeListener {


    companion object {
        /**
         * Intent extra holding a millisecond timestamp of the day to select on open; if it is
         * absent, the current time is used.
         */
        const val KEY_DATE = "KEY_DATE"
    }


    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_class_schedule_card
    }

    /**
     * Year of the last selected day; the header click hands it to the year selector.
     */
    private var mYear: Int = 0
    private lateinit var mServiceProvider: ServiceProvider
    /**
     * Being lateinit, this must be set by initSelectCalendar or onCalendarSelect before
     * getScheduleData reads it, or that read throws.
     */
    private lateinit var dateStr: String
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and never
     * reassigned; it holds either course items or a single CommonEmptyData card.
     */
    internal var mDataList: ArrayList<Any> = arrayListOf()
    internal var mAdapter: ArticleAdapter? = null
    /**
     * Nothing here changes it, so every request asks for page 1.
     */
    private var currPage = 1
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setTitle("课程考勤")
        isVisibleBack(true)
        // Loading more is off, matching the fixed first page.
        refreshLayout.setEnableLoadMore(false)

        // On a collapsed calendar a tap only expands it; on an expanded one it opens the year
        // selector and puts the year in the header, hiding the lunar and year labels until
        // onCalendarSelect shows them again.
        tv_month_day?.setOnClickListener {
            if (!calendarLayout?.isExpand!!) {
                calendarLayout?.expand()
                return@setOnClickListener
            }
            calendarView?.showYearSelectLayout(mYear)
            tv_lunar?.visibility = View.GONE
            tv_year?.visibility = View.GONE
            tv_month_day?.text = mYear.toString()
        }
        initSelectCalendar()
        // The header shows the day initSelectCalendar selected (KEY_DATE, or today).
        val selected = calendarView.selectedCalendar
        tv_year?.text = selected.year.toString()
        mYear = selected.year
        tv_month_day?.text = "${selected.month}月${selected.day}日"
        // For today the lunar label reads "今日" instead of the lunar date.
        tv_lunar?.text = if (selected.isCurrentDay) "今日" else selected.lunar
        tv_current_day?.text = calendarView?.curDay.toString()
        rv_course.layoutManager = LinearLayoutManager(this)
        rv_course.addItemDecoration(GroupItemDecoration())
        // The adapter takes the heading text at construction, which is why onCalendarSelect builds
        // a new adapter for each day.
        mAdapter = ArticleAdapter(this, mDataList, getTitleDateDesc(selected.timeInMillis))
        rv_course.adapter = mAdapter

        titleTextView.text = getTitleDateDesc(selected.timeInMillis)


    }

    override fun onResume() {
        super.onResume()
        // With no user there is nothing to fetch; the login card from initData stays.
        if (mUserID.isNullOrEmpty()) return
        initPoint()
        getScheduleData()
    }

    override fun initListener() {
        tv_today.setOnClickListener {
            calendarView?.scrollToCurrent()
        }

        calendarView?.setOnCalendarSelectListener(this)
        calendarView?.setOnYearChangeListener(this)
        calendarView.setOnMonthChangeListener(this)
        iv_lastMonth.setOnClickListener(this)
        iv_nextMonth.setOnClickListener(this)

        // Without a user, the refresh is finished at once so the spinner does not stay on.
        refreshLayout.setOnRefreshListener {
            if (mUserID.isNullOrEmpty()) {
                refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            initPoint()
            getScheduleData()
        }
    }

    override fun initData() {
        // These values are only logged.
        val year = calendarView?.curYear
        val month = calendarView?.curMonth
        // The requests in initPoint and getScheduleData use this lateinit field, so it must be
        // created before they run.
        mServiceProvider = ServiceProvider()
        Log.e("year ", "nian " + year + " yue " + month)


        if (mUserID.isNullOrEmpty()) {
            // Login card with icon 0; its first action opens LoginActivity and its second does
            // nothing.
            mDataList.add(CommonEmptyData(0,
                "您还没有登录 请登录","去登录",false,
                { val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                }, {}))
        } else {
            initPoint()
            getScheduleData()

        }


    }

    /**
     * 选中传入的日期
     */
    private fun initSelectCalendar() {
        val selectDateStamp = intent.getLongExtra(KEY_DATE, System.currentTimeMillis())
        dateStr = getDateStr(selectDateStamp)
        // If formatting yields an empty string, the current time is formatted instead.
        if (dateStr.isEmpty()) {
            dateStr = getDateStr(System.currentTimeMillis())
        }
        // The month label starts from the current year and month in the Asia/Shanghai zone, adding
        // 1 because Calendar months start at 0; later picks and month changes overwrite it.
        val tempCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"))
        tv_dataTime.text = "${tempCalendar[Calendar.YEAR]}年${tempCalendar[Calendar.MONTH] + 1}月"
        val selectTempCalendar = Calendar.getInstance()
        selectTempCalendar.timeInMillis = selectDateStamp
        // The library takes 1-based months, so Calendar.MONTH 0 (January) is passed as 1.
        calendarView.scrollToCalendar(
            selectTempCalendar[Calendar.YEAR],
            selectTempCalendar[Calendar.MONTH] + 1, selectTempCalendar[Calendar.DAY_OF_MONTH]
        )
    }

    /**
     * 获取信息
     */
    internal fun getScheduleData() {
        Log.e("date", dateStr)
        // A reply for a day no longer selected is dropped, so it cannot replace the new day's list.
        val date = dateStr
        // The first callback handles failure and the second receives the course list.
        mServiceProvider.getScheduleList(
            this.mUserID,
            currPage.toString(), dateStr, { it ->
                if (date != dateStr) return@getScheduleList
                refreshLayout.finishRefresh()
                mDataList.clear()
                ToastUtils.toastShowLong(this, "网络连接失败")
                // Failure card: its first action retries both requests and its second opens the
                // network setup guide.
                mDataList.add(
                    CommonEmptyData(
                        R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true,
                        { initPoint()
                            getScheduleData()}
                    ){startActivity(Intent(this, NetworkSetupGuideActivity::class.java))}
                )
                mAdapter?.notifyDataSetChanged()
            },
            { list, temp ->
                if (date != dateStr) return@getScheduleList
                refreshLayout.finishRefresh()
                // With no courses, the heading is hidden and a single empty card replaces the
                // list; its action retries both requests.
                if (list.isEmpty()) {
                    titleTextView.visibility = View.GONE
                    mDataList.clear()
                    val mEmptyData = CommonEmptyData(
                        R.drawable.icon_course_empty,
                        "该日期无课程", "", false,
                        { initPoint()
                            getScheduleData() }
                    ) {}
                    mDataList.add(mEmptyData)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    titleTextView.visibility = View.VISIBLE
                    mDataList.clear()
                    mDataList.addAll(list)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        )
    }

    /**
     * 设置日历上面的点
     */
    internal fun initPoint() {
        // The callback result goes to setSchemeDate, which marks days on the calendar.
        mServiceProvider.getAllCoureseNum1(this.mUserID) {
            calendarView?.setSchemeDate(it)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_lastMonth -> {
                // After paging a month, updateCurrentDate is called on the calendar view.
                calendarView.scrollToPre()
                calendarView.updateCurrentDate()
            }
            R.id.iv_nextMonth -> {
                calendarView.scrollToNext()
                calendarView.updateCurrentDate()
            }
        }
    }

    private fun getDateStr(timeStamp: Long): String {
        return simpleDateFormat.format(Date(timeStamp))
    }

    /**
     * Updates the header labels and month label, swaps in an adapter whose heading names the new
     * day, stores the new dateStr and, for a logged-in user, reloads the marks and the list; the
     * old list items stay shown until a reply arrives.
     */
    override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
        tv_lunar?.visibility = View.VISIBLE
        tv_year?.visibility = View.VISIBLE
        tv_month_day?.text = "${calendar?.month}月${calendar?.day}日"
        tv_year?.text = "${calendar?.year}"
        tv_lunar?.text = calendar?.lunar
        mYear = calendar?.year!!
        tv_dataTime.text = "${calendar?.year}年${calendar?.month}月"
        mAdapter = ArticleAdapter(this, mDataList, getTitleDateDesc(calendar.timeInMillis))
        rv_course.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
        // Setting dateStr before getScheduleData means any earlier request still running no longer
        // matches, so its reply is dropped.
        dateStr = getDateStr(calendar.timeInMillis)
        titleTextView.text = getTitleDateDesc(calendar.timeInMillis)
        if (mUserID.isNullOrEmpty()) return
        initPoint()
        getScheduleData()
    }

    override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

    }

    /**
     * While the year selector is open, the header shows the year being browsed.
     */
    override fun onYearChange(year: Int) {
        tv_month_day?.text = "$year"
    }

    /**
     * Builds the list heading from the month and day in M月d日 form plus a weekday; MONDAY to
     * SATURDAY map to 周一 to 周六, and any other value, which is SUNDAY, keeps 周日. For example, month
     * 3 day 5 falling on a Wednesday gives "以下是您3月5日 (周三) 的课程".
     */
    private fun getTitleDateDesc(timeStamp: Long): String {
        val selectDate = SimpleDateFormat("M月d日")
        val tempCalendar = Calendar.getInstance()
        tempCalendar.timeInMillis = timeStamp
        Log.e("---------", timeStamp.toString())
        val dayOfWeek = tempCalendar[Calendar.DAY_OF_WEEK]
        var weekStr = "周日"
        when (dayOfWeek) {
            Calendar.MONDAY -> weekStr = "周一"
            Calendar.TUESDAY -> weekStr = "周二"
            Calendar.WEDNESDAY -> weekStr = "周三"
            Calendar.THURSDAY -> weekStr = "周四"
            Calendar.FRIDAY -> weekStr = "周五"
            Calendar.SATURDAY -> weekStr = "周六"
        }
        return "以下是您${selectDate.format(tempCalendar.time)} ($weekStr) 的课程"
    }

    /**
     * Shows the year and month as passed, with no offset added, so 2024 and 3 give "2024年3月".
     */
    override fun onMonthChange(year: Int, month: Int) {
        tv_dataTime.text = "$year" + "年" + "$month" + "月"
    }
}
