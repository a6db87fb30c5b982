/*
 * Feeds a RecyclerView with a mixed list of service-screen rows: a head card, a calendar strip,
 * section titles, class rows, a date bar, an empty placeholder and dividers. Each row's view type
 * comes from the runtime class of its element, and onBindViewHolder casts to the matching holder
 * and data. Taps never act inside the adapter; they are forwarded to optional lambdas that the
 * host installs through the setters. The calendar row hosts a nested horizontal RecyclerView that
 * is fully built once, and is rebuilt only after isCalendarDataBind is cleared. Later binds push
 * new data to it only after setHasDateMap has flagged a change.
 */
package com.mellevia.teacher.feture.service.ui

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CommonEmptyData
import com.mellevia.teacher.feture.common.CommonEmptyViewHolder
import com.mellevia.teacher.feture.product.ui.CourseDividerHolder
import com.mellevia.teacher.feture.service.ui.calendar.CalendarLinearLayoutManager
import com.mellevia.teacher.feture.service.ui.calendar.CalendarRecyclerAdapter
import com.mellevia.teacher.feture.service.ui.calendar.CalendarScrollListener
import java.util.HashMap

/**
 * mDataList is only read, indexed by adapter position, so the host must notify after changing the
 * list it passed in. mHasDataDateMap is swapped through setHasDateMap.
 */
class ServiceListAdapter(private var mContext: Context, private var mDataList: List<Any>, private var mHasDataDateMap: HashMap<String, String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Receives the tapped class row plus an action code, "1" to "4", one per action button in
     * bindClassData.
     */
    private var mDataClickCallBack: ((ServiceClassData, String) -> Unit)? = null
    /**
     * Receives one of the ServiceCardData type constants, chosen by which head-card entry was
     * tapped.
     */
    private var mCardClickCallBack: ((Int) -> Unit)? = null
    private var mExpendDateCallBack: (() -> Unit)? = null
    private var mDateScrollCallBack: ((Long) -> Unit)? = null
    private var mDateChangeCallBack: ((CalendarRecyclerAdapter.DayInfo) -> Unit)? = null
    private var mDateClickCallBack: ((ServiceDateData) -> Unit)? = null
    private var mTodaySelectCallBack: (() -> Unit)? = null
    private var mDataServiceTitleCallBack: ((ServiceTitleData) -> Unit)? = null
    /**
     * Starts empty. It reaches the calendar adapter only on a full calendar build, or on a rebind
     * that follows setHasDateMap.
     */
    private var mCourseNums: List<ServiceCalenderData> = mutableListOf()

    /**
     * While false, the next calendar bind rebuilds the layout manager, animator and scroll
     * listeners and scrolls back to CURRENT_PAGE. The first bind and the date bar's tip tap leave
     * it false.
     */
    var isCalendarDataBind = false
    /**
     * Set by setHasDateMap and cleared by the next calendar rebind that consumes it, so each
     * change is pushed once.
     */
    var isDateMapChanged = false

    /**
     * Created only while null. A rebuild reuses the same instance, and the PagerSnapHelper is
     * attached only at that first creation.
     */
    var mAdapter: CalendarRecyclerAdapter? = null

    /**
     * Both listeners are kept so a rebuild can detach the previous pair before adding new ones.
     * Otherwise repeated builds on the same RecyclerView would stack listeners and report each
     * scroll several times.
     */
    private var mCalendarScrollListener: RecyclerView.OnScrollListener? = null
    private var mDateScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * 4097 is the empty-placeholder type. Any type not matched, including TYPE_NONE, gets a
     * divider holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemViewType.TYPE_HEAD_CARD -> ServiceHeadHolder(mInflater.inflate(R.layout.item_service_head, parent, false))
            ItemViewType.TYPE_CALENDAR -> ServiceCalendarHolder(mInflater.inflate(R.layout.item_service_calendar, parent, false))
            ItemViewType.TYPE_TITLE -> ServiceClassTitleHolder(mInflater.inflate(R.layout.item_class_service_title, parent, false))
            ItemViewType.TYPE_CLASS -> ServiceClassHolderList(mInflater.inflate(R.layout.item_course, parent, false))
            ItemViewType.TYPE_DATE -> ServiceDateHolder(mInflater.inflate(R.layout.item_service_date, parent, false))
            4097 ->
                CommonEmptyViewHolder.createHolder(mInflater, parent)
            else -> CourseDividerHolder(mInflater.inflate(R.layout.item_devider1, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The casts rely on getItemViewType mapping each data class to its holder type. Divider and
     * TYPE_NONE rows fall through and are not bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        val itemViewType = getItemViewType(position)

        when (itemViewType) {
            ItemViewType.TYPE_HEAD_CARD -> bindCard(holder as ServiceHeadHolder, data as ServiceCardData)
            ItemViewType.TYPE_CALENDAR -> bindCalendar(holder as ServiceCalendarHolder, data as ServiceCalendarData)
            ItemViewType.TYPE_TITLE -> bindTitle(holder as ServiceClassTitleHolder, data as ServiceTitleData)
            ItemViewType.TYPE_CLASS -> bindClassData(holder as ServiceClassHolderList, data as ServiceClassData)
            ItemViewType.TYPE_DATE -> bindDate(holder as ServiceDateHolder, data as ServiceDateData)
            4097 ->
                (holder as CommonEmptyViewHolder).bindData(
                    data as CommonEmptyData
                )
        }
    }

    /**
     * Only installs listeners, with one card constant per entry. The data argument is not read.
     */
    private fun bindCard(holder: ServiceHeadHolder, data: ServiceCardData) {
        holder.courseAttendanceLayout.setOnClickListener {
            mCardClickCallBack?.invoke(ServiceCardData.COURSE_ATTENDANCE_TYPE)
        }
        holder.learningMaterialsLayout.setOnClickListener {
            mCardClickCallBack?.invoke(ServiceCardData.LEARNING_MATERIALS_TYPE)
        }
        holder.classStatusLayout.setOnClickListener {
            mCardClickCallBack?.invoke(ServiceCardData.CLASS_STATUS_TYPE)
        }
        holder.studentEvaluationLayout.setOnClickListener {
            mCardClickCallBack?.invoke(ServiceCardData.STUDENT_EVALUATION_TYPE)
        }

        holder.llOnlineClass.setOnClickListener {
            mCardClickCallBack?.invoke(ServiceCardData.ONLINE_CLASS_TYPE)
        }
        holder.reportLinearLayout.setOnClickListener {
            mCardClickCallBack?.invoke(ServiceCardData.REPORT_TYPE)
        }
        holder.schoolSearchLinearLayout.setOnClickListener{
            mCardClickCallBack?.invoke(ServiceCardData.SCHOOL_SEARCH_TYPE)
        }

        holder.questionLinearLayout.setOnClickListener{
            mCardClickCallBack?.invoke(ServiceCardData.QA_TYPE)
        }
    }

    private fun bindDate(holder: ServiceDateHolder, data: ServiceDateData) {
        holder.dateTextView.setOnClickListener {
            mExpendDateCallBack?.invoke()
        }

        // Resets the shown date to ServiceDateData.getTimeStr() and clears isCalendarDataBind, so
        // the full refresh rebuilds the calendar at CURRENT_PAGE. The host is then told that today
        // was selected.
        holder.tipTextView.setOnClickListener {
            data.date = ServiceDateData.getTimeStr()
            isCalendarDataBind = false
            notifyDataSetChanged()
            mTodaySelectCallBack?.invoke()
        }

        holder.itemView.setOnClickListener {
            mDateClickCallBack?.invoke(data)
        }

        // This listener replaces the one set above on the same view, so tapping the date text
        // calls mDateClickCallBack, not mExpendDateCallBack.
        holder.dateTextView.setOnClickListener {
            mDateClickCallBack?.invoke(data)
        }
        holder.dateTextView.text = data.date
    }

    private fun bindCalendar(holder: ServiceCalendarHolder, data: ServiceCalendarData) {
        // On a rebind with no flagged change, nothing is touched, so the strip keeps its scroll
        // position and adapter state.
        if (isCalendarDataBind) {
            if (isDateMapChanged) {
                isDateMapChanged = false
                (holder.mRecyclerView.adapter as CalendarRecyclerAdapter).setmHasDateMap(mHasDataDateMap)
                (holder.mRecyclerView.adapter as CalendarRecyclerAdapter).setCourseNums(mCourseNums)
            }
        } else {
            // Set before the build so later binds of this row take the lighter path above.
            isCalendarDataBind = true
            val mLayoutManager = CalendarLinearLayoutManager(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    true
            )
            holder.mRecyclerView.layoutManager = mLayoutManager
            holder.mRecyclerView.itemAnimator = DefaultItemAnimator()
            holder.mRecyclerView.setHasFixedSize(true)
            if (mAdapter == null) {
                PagerSnapHelper().attachToRecyclerView(holder.mRecyclerView)
                mAdapter = CalendarRecyclerAdapter(mContext,
                        object : CalendarRecyclerAdapter.OnItemSelectListener {
                            override fun onItemSelect(dayInfo: CalendarRecyclerAdapter.DayInfo?) {
                                if (dayInfo == null) {
                                    return
                                }
                                mDateChangeCallBack?.invoke(dayInfo)
                            }
                        })
            }
            // Passes the date map with the current time at each full build, so the adapter is
            // refreshed even when it is reused.
            mAdapter?.setCurrentTime(mHasDataDateMap, System.currentTimeMillis())
            mAdapter?.setCourseNums(mCourseNums)
            val pos = CalendarRecyclerAdapter.CURRENT_PAGE
            // The holder's RecyclerView may be the same view as in an earlier build, so listeners
            // from that build are removed first.
            mCalendarScrollListener?.let { holder.mRecyclerView.removeOnScrollListener(it) }
            mDateScrollListener?.let { holder.mRecyclerView.removeOnScrollListener(it) }
            val calendarScrollListener = CalendarScrollListener()
            mCalendarScrollListener = calendarScrollListener
            holder.mRecyclerView.addOnScrollListener(calendarScrollListener)
            // The adapter is attached before scrollToPosition so the target page exists when the
            // scroll is requested.
            holder.mRecyclerView.adapter = mAdapter
            holder.mRecyclerView.scrollToPosition(pos)
            // Reads the first visible position on every state change but reports only when
            // scrolling settles to idle. If mAdapter is null the time is null, and the current
            // time is reported instead.
            mDateScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val layoutManager = recyclerView.layoutManager
                    val linearLayoutManager = layoutManager as LinearLayoutManager
                    val findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    val daySelectTime = mAdapter?.getCurrIndexTime(findFirstVisibleItemPosition)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Log.e("daySelectTime", "index $findFirstVisibleItemPosition daySelectTime $daySelectTime")
                        mDateScrollCallBack?.invoke(daySelectTime ?: System.currentTimeMillis())
                    }
                }
            }
            holder.mRecyclerView.addOnScrollListener(mDateScrollListener!!)
        }
    }

    private fun bindTitle(holder: ServiceClassTitleHolder, data: ServiceTitleData) {
        holder.titleTextView.text = data.title
        holder.itemView.setOnClickListener {
            mDataServiceTitleCallBack?.invoke(data)
        }
    }

    private fun bindClassData(holder: ServiceClassHolderList, data: ServiceClassData) {
        holder.tv_dayTime.text = data.class_start_time
        // Builds the course progress text; for example curr_no 3 and class_total_num 10 give
        // "第3课/共10课".
        holder.tv_current_course.text = "第" + data.curr_no + "课/共" + data.class_total_num + "课"
        holder.tv_class_name.text = data.class_name
        holder.tv_schoolAddress.text = data.class_campus_name
        holder.tv_class_room_name.text = data.class_room_name
        // For example, a class_confirm_num of 12 shows "12人".
        holder.tv_class_stu_count.text = data.class_confirm_num + "人"
        // Sets visibility before the listeners are attached. All four buttons get listeners, but
        // only the visible ones can be tapped.
        showBtnByActionType(holder, data.app_kq_type)
        // Codes sent per button: sign-in "1", not-started "2", attendance "3", evaluate "4".
        holder.action_sign_in_btn.setOnClickListener {
            mDataClickCallBack?.invoke(data, "1")
        }
        holder.action_not_start_btn.setOnClickListener {
            mDataClickCallBack?.invoke(data, "2")
        }

        holder.action_attendance_btn.setOnClickListener {
            mDataClickCallBack?.invoke(data, "3")
        }

        holder.action_evaluate_btn.setOnClickListener {
            mDataClickCallBack?.invoke(data, "4")
        }
    }

    /**
     * Type "3" shows two buttons, attendance and evaluate. Any other type, including null, hides
     * all four buttons.
     */
    private fun showBtnByActionType(holder: ServiceClassHolderList, type: String?) {
        // Type "1" shows only the sign-in button and "2" shows only the not-started button.
        when (type) {
            "1" -> {
                holder.action_sign_in_btn.visibility = View.VISIBLE
                holder.action_not_start_btn.visibility = View.GONE
                holder.action_attendance_btn.visibility = View.GONE
                holder.action_evaluate_btn.visibility = View.GONE
            }
            "2" -> {
                holder.action_sign_in_btn.visibility = View.GONE
                holder.action_not_start_btn.visibility = View.VISIBLE
                holder.action_attendance_btn.visibility = View.GONE
                holder.action_evaluate_btn.visibility = View.GONE
            }

            "3" -> {
                holder.action_sign_in_btn.visibility = View.GONE
                holder.action_not_start_btn.visibility = View.GONE
                holder.action_attendance_btn.visibility = View.VISIBLE
                holder.action_evaluate_btn.visibility = View.VISIBLE
            }
            else -> {
                holder.action_sign_in_btn.visibility = View.GONE
                holder.action_not_start_btn.visibility = View.GONE
                holder.action_attendance_btn.visibility = View.GONE
                holder.action_evaluate_btn.visibility = View.GONE
            }
        }
    }

    /**
     * Chooses by instance checks on the element. Any other class maps to TYPE_NONE and is shown as
     * a divider.
     */
    override fun getItemViewType(position: Int): Int {
        val data = mDataList[position]
        return when {
            data is ServiceClassData -> ItemViewType.TYPE_CLASS
            data is ServiceTitleData -> ItemViewType.TYPE_TITLE
            data is ServiceCalendarData -> ItemViewType.TYPE_CALENDAR
            data is ServiceCardData -> ItemViewType.TYPE_HEAD_CARD
            data is ServiceDateData -> ItemViewType.TYPE_DATE
            data is CommonEmptyData -> 4097
            else -> ItemViewType.TYPE_NONE
        }
    }

    /**
     * Only flags the change and does not notify. The host must refresh the list for the calendar
     * row to receive the new map.
     */
    fun setHasDateMap(hasDataDateMap: HashMap<String, String>) {
        this.mHasDataDateMap = hasDataDateMap
        isDateMapChanged = true
    }

    fun setDataClickCallBack(callBack: (ServiceClassData, String) -> Unit) {
        this.mDataClickCallBack = callBack
    }

    fun setCardClickCallBack(callBack: (Int) -> Unit) {
        this.mCardClickCallBack = callBack
    }

    fun setExpendCallBack(callBack: () -> Unit) {
        this.mExpendDateCallBack = callBack
    }

    /**
     * The callback gets epoch milliseconds for the first visible calendar page once scrolling
     * stops.
     */
    fun setDateScrollCallBack(callBack: (Long) -> Unit) {
        this.mDateScrollCallBack = callBack
    }

    /**
     * Called with the day the calendar adapter reports as selected. Null selections are dropped
     * before this callback runs.
     */
    fun setDateChangeCallBack(callBack: (CalendarRecyclerAdapter.DayInfo) -> Unit) {
        this.mDateChangeCallBack = callBack
    }

    fun setDateClickCallBack(callBack: (ServiceDateData) -> Unit) {
        this.mDateClickCallBack = callBack
    }

    fun setTodaySelectCallBack(callBack: () -> Unit) {
        this.mTodaySelectCallBack = callBack
    }

    fun setDataServiceTitleData(callBack: (ServiceTitleData) -> Unit) {
        this.mDataServiceTitleCallBack = callBack
    }

    /**
     * Does not set isDateMapChanged, so new counts reach an already built calendar only with the
     * next date-map change or full rebuild.
     */
    fun setCourseNums(list: List<ServiceCalenderData>) {
        this.mCourseNums = list
    }
}
