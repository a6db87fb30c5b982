/*
 * Shows a paged course search list, with one ReqSearch object holding every active filter. The
 * filters are the keyword, the grade group and grade, subject, season, area and campus from the
 * top dropdowns, plus class type, class time and two switches in the right drawer. Filter options
 * come from a RespFilter passed in the Intent or fetched by
 * DataInterfaceCallbackUtils.getFilterData. success() stores them, marks preselected entries and
 * starts the first search. Each dropdown pick, drawer confirm, refresh or load-more edits
 * reqSearch and pageCount, then calls getRefreshDatas, whose callback replaces or appends
 * dataList. The checked flags live on the same list objects passed to the dialogs and tag
 * adapters, so the *Status helpers rewrite them on every selection change.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView

import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.ReqSearch
import com.mellevia.teacher.bean.RespArea
import com.mellevia.teacher.bean.RespClassTime
import com.mellevia.teacher.bean.RespClassType
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.bean.RespGtname
import com.mellevia.teacher.bean.RespSeason
import com.mellevia.teacher.bean.RespSubject
import com.mellevia.teacher.bean.UserMessageBean
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.interfaces.OnFilterDataInterfaces
import com.mellevia.teacher.interfaces.OnItemChildClickListener
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SearchResultTagAdapter
import com.mellevia.teacher.utils.ConstantUtils.RefreshOrLoadmore
import com.mellevia.teacher.utils.DataInterfaceCallbackUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.cache.CacheUtil
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.MultipleStatusView
import com.mellevia.teacher.widgets.dialog.PopCampusDialog
import com.mellevia.teacher.widgets.dialog.PopGradeDialog
import com.mellevia.teacher.widgets.dialog.PopSeasonDialog
import com.mellevia.teacher.widgets.dialog.PopSubjectDialog
import com.mellevia.teacher.widgets.dialog.ProgressDialog
import com.mellevia.teacher.widgets.smartRefreshLayout.SmartRefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.mellevia.teacher.widgets.tag.FlowTagLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * content : 搜索列表页面
 */
class SearchResultActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Built in initView over dataList with this activity as its item listener; onItemClick reads
     * rows back through getmList() by position.
     */
    private var adapter: BaseRecyclerAdapter<RespCourse.RespCourseChild2>? = null
    /**
     * The same list instance is handed to the adapter, so a refresh clears and refills it, a
     * load-more appends to it, and notifyDataSetChanged is enough to redraw.
     */
    private var dataList = mutableListOf<RespCourse.RespCourseChild2>()
    /**
     * 1-based page number sent as curPage. Load-more increments it before the request and failures
     * step it back. Any filter change resets it to 1.
     */
    private var pageCount = 1
    //筛选年部
    private var gtnameList: MutableList<RespGtname>? = null
    /**
     * Recreated on every tap of the grade bar so it always shows the current gtnameList; the
     * subject, season and campus handlers also dismiss it.
     */
    private var popGradeDialog: PopGradeDialog? = null
    /**
     * Set in success() from the grade group whose status is "1"; the grade click handler declares
     * local gt_id and grade_id that shadow these fields.
     */
    private var gt_id: String? = null
    private var gt_name: String? = null
    /**
     * Grade preselected in success() from the child entry whose status is "1"; grade_name is also
     * written to the grade label there.
     */
    private var grade_id: String? = null
    private var grade_name: String? = null

    //筛选学科
    private var subjectList: MutableList<RespSubject>? = null
    /**
     * Rebuilt per tap with the current subjectList and its size.
     */
    private var popSubjectDialog: PopSubjectDialog? = null
    /**
     * Name of the subject that success() found marked checked, shown on the bar only when it is
     * not the first entry.
     */
    private var subjectName: String? = null

    //筛选季节
    private var seasonList: MutableList<RespSeason>? = null
    /**
     * Rebuilt per tap with seasonList and its size.
     */
    private var popSeasonDialog: PopSeasonDialog? = null
    /**
     * Name of the checked season found by success(), shown only when it is not the first entry.
     */
    private var st_name: String? = null

    //筛选区域
    private var areaList: MutableList<RespArea>? = null
    /**
     * Rebuilt per tap of the campus bar with areaList, a two-level list of areas and their
     * campuses.
     */
    private var popCampusDialog: PopCampusDialog? = null

    //底部上课类型
    private var historyList = mutableListOf<RespClassType>()
    /**
     * Drawer tags for class type; its classType value is copied into reqSearch.ct_id on confirm,
     * and one tag's height sizes the drawer's scroll area.
     */
    private var historyTagAdapter: SearchResultTagAdapter<RespClassType>? = null
    //底部上课时间
    private var historyTimeList = mutableListOf<RespClassTime>()
    /**
     * Drawer tags for class time; its selectTimeIDs value becomes reqSearch.class_week_val on
     * confirm.
     */
    private var historyTagTimeAdapter: SearchResultTagAdapter<RespClassTime>? = null
    //筛选条件
    private var respFilterBean: RespFilter? = null
    //拼接的筛选条件
    private val historyList1 = mutableListOf<RespClassType>()
    private val historyTimeList2 = mutableListOf<RespClassTime>()
    /**
     * Single mutable store of every search criterion, created first in initView; getRefreshDatas
     * turns it into the request map each time.
     */
    private var reqSearch: ReqSearch? = null
    /**
     * Read from the Intent; an absent or empty value becomes "TYPE_NORMAL". For "TYPE_NORMAL", "5"
     * and "1", grades are preselected and gt_id/grade_id are sent; "3" hides the grade bar. The
     * value is also passed to getFilterData.
     */
    private var respFilterType = "TYPE_NORMAL"
    /**
     * Shown before each list request and dismissed in every network callback path.
     */
    var mLoadingDialog: ProgressDialog? = null
    /**
     * When non-empty and canSetSubjectID is still true, success() copies it into
     * reqSearch.subject_id after the checked-subject scan.
     */
    private var mCartSubjectID = ""
    /**
     * Cleared once the user picks a subject or setSelectedFirest picks one, so a later success()
     * no longer overrides subject_id with mCartSubjectID.
     */
    private var canSetSubjectID = true
    /**
     * Campus and area ids passed in the Intent; non-empty values go straight into reqSearch and
     * are marked checked in success().
     */
    private var app_campus_id:String?=null
    private var app_area_id:String?=null
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_search_result
    }
    companion object {
        const val CART_SUBJECT_ID = "CART_SUBJECT_ID"
    }
    /**
     * Order matters: reqSearch must exist before the extras and switches write into it, and the
     * adapters must be attached before success() fills them with tags.
     */
    override fun initView() {
        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("加载中...")
        reqSearch = ReqSearch()
        // The cast yields null when the extra is missing, which sends initView down the fetch
        // branch below.
        respFilterBean = intent?.getSerializableExtra("respFilter") as RespFilter?
        respFilterType = intent?.getStringExtra("respFilterType") ?: ""
     // Non-empty ids are applied before the first search, so that search is already scoped to this
     // campus and area.
     app_campus_id =    intent.getStringExtra("app_campus_id")
        app_area_id  =    intent.getStringExtra("app_area_id")
    if(!app_campus_id.isNullOrEmpty()){
        reqSearch?.dept_id = app_campus_id
    }
        if(!app_area_id.isNullOrEmpty()){
            reqSearch?.area_id = app_area_id
        }

        // Together with the ?: "" above, this maps both a missing and an empty extra to
        // TYPE_NORMAL.
        if (respFilterType.isNullOrEmpty()) {
            respFilterType = "TYPE_NORMAL"
        }
        // For type "3" the grade bar is hidden, and getRefreshDatas also leaves gt_id and grade_id
        // out of the request.
        if (respFilterType == "3") {
            findViewById<LinearLayout>(R.id.ll_grade).beGone()
        }

        // For type "5" the grade label shows the student's grade from the cached profile JSON; the
        // null checks cover a missing profile or a missing grade name.
        if (respFilterType == "5") {
            val profile = CacheUtil.getAuthBeanCache(this)
            val info = Gson().fromJson(profile,UserMessageBean::class.java)
            if (info != null && info.stu_grade_name != null ){
                findViewById<TextView>(R.id.tv_grade).text = info.stu_grade_name
            }

        }

        //搜索词汇
        val searchWord: String? = intent?.getStringExtra("searchWord")
        // Only a non-empty keyword is stored and shown; otherwise reqSearch.keyword stays null and
        // is not sent.
        if (!searchWord.isNullOrEmpty()) {
            reqSearch?.keyword = searchWord
            findViewById<TextView>(R.id.etTopSearch).text = searchWord
        }

        // The tag-click listener does nothing; selections are read from the adapter only when
        // Complete is tapped.
        historyTagAdapter = SearchResultTagAdapter(mContext = this@SearchResultActivity)
        findViewById<FlowTagLayout>(R.id.flowLayout).adapter = historyTagAdapter
        historyTagAdapter?.setOnClickItemTagClick(SearchResultTagAdapter.OnTagClickListener { _, _ -> })

        historyTagTimeAdapter = SearchResultTagAdapter(mContext = this@SearchResultActivity)
        findViewById<FlowTagLayout>(R.id.flowLayoutTime).adapter = historyTagTimeAdapter

        //是否隐藏校区班级
        if (findViewById<Switch>(R.id.sw_hideSchool).isChecked) {
            // Only a checked switch sets its flag to "1" here; an unchecked one leaves the flag
            // null, so it is left out of the request until the drawer is confirmed.
            reqSearch?.class_is_net = "1"
        }

        //是否显示满班班级
        if (findViewById<Switch>(R.id.sw_class).isChecked) {
            reqSearch?.class_is_full = "1"
        }
        //设置刷新控件支持刷新
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(true)
        //设置刷新控件支持上拉加载
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)

        // The RecyclerView gets a vertical LinearLayoutManager and the course adapter bound to
        // dataList.
        val rvCourse = findViewById<RecyclerView>(R.id.rv_course)
        rvCourse.layoutManager = LinearLayoutManager(this@SearchResultActivity)
        adapter = SearchResultCourseAdapter(this@SearchResultActivity, dataList, R.layout.item_course3, this@SearchResultActivity)
        rvCourse.adapter = adapter
        // A passed RespFilter is applied at once; otherwise the filters are fetched, and success()
        // runs later from the callback.
        if (respFilterBean != null) {
            success()
        } else {
            Log.e("lalalalalal", "222222222  " + respFilterType)

            getAllFilterData()
        }
    }

    /**
     * Every bar, button and the search field routes to onClick; pull-to-refresh and load-more are
     * wired to the paged request.
     */
    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_grade).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_filtrate).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_subject).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_season).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_campus).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_complete).setOnClickListener(this)
        findViewById<TextView>(R.id.etTopSearch).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request; getRefreshDatas rolls it back if that page
                // fails.
                pageCount++
                getRefreshDatas(RefreshOrLoadmore.LOADMORE)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh keeps every filter and reloads from page 1.
                pageCount = 1
                getRefreshDatas(RefreshOrLoadmore.REFRESH)
            }
        })
    }

    override fun initData() {
        // Retry refetches the full filter data, not just the list, because the same empty view
        // also covers a failed filter fetch.
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pageCount = 1
                mLoadingDialog?.show()
                getAllFilterData()
            }
        })

        // Each time the drawer opens, its tags and switches are reset from reqSearch, so edits
        // left without tapping Complete are discarded.
        findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                // A null week value is passed as "" to the adapter.
                historyTagTimeAdapter?.setWeekDefaultSelect(reqSearch?.class_week_val ?: "")
                historyTagAdapter?.setClassType("class", reqSearch?.ct_id ?: "")
                // A switch shows as on only when its flag is exactly "1"; null or "0" shows as
                // off.
                findViewById<Switch>(R.id.sw_class).isChecked = reqSearch?.class_is_full == "1"
                findViewById<Switch>(R.id.sw_hideSchool).isChecked = reqSearch?.class_is_net == "1"
            }

            override fun onDrawerClosed(drawerView: View) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }

        })
    }

    /**
     * Takes a new keyword, resets the drawer filters and the subject, season and campus selections
     * to their first entries, and reloads page 1. The grade selection in reqSearch stays as it
     * was; only the grade label colour is reset.
     */
    override fun onNewIntent(intent: Intent?) {
        val searchWord1: String? = intent?.getStringExtra("searchWord")
        // The keyword is overwritten even when the extra is absent, which clears the previous
        // keyword.
        reqSearch?.keyword = searchWord1
        findViewById<TextView>(R.id.etTopSearch).text = searchWord1

        initializeStatus()
        //默认选中学科、季节、校区的第一项
        setSelectedFirest()
        setTextStatus()
        findViewById<TextView>(R.id.tv_grade).setTextColor(resources.getColor(R.color.color_333333))

        //重新加载第一页数据
        pageCount = 1
        mLoadingDialog?.show()
        getRefreshDatas(RefreshOrLoadmore.REFRESH)
    }

    /**
     * Dispatches by view id. Every dropdown handler turns its label green and points its arrow up;
     * the dismiss listener restores them all.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.etTopSearch -> {
                //进入搜索页面
                startActivityForResult(Intent(this, SearchActivity::class.java), 10001)
            }
            R.id.iv_back -> {
                finish()
            }
            // Toggles the right-hand drawer; opening it triggers the resync in onDrawerOpened.
            R.id.ll_filtrate -> {
                if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(findViewById<RelativeLayout>(R.id.right_drawer_layout))) {
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
                } else {
                    findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))
                }

            }
            R.id.ll_grade -> {
                //年级点击事件
                findViewById<TextView>(R.id.tv_grade).setTextColor(resources.getColor(R.color.color_11a556))
                findViewById<TextView>(R.id.tv_grade).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // In the listener, groupPosition indexes the grade group and childPosition indexes
                // the grade inside it, both in gtnameList.
                popGradeDialog = PopGradeDialog(this).setList(gtnameList).setItemClick(object : OnItemChildClickListener {
                    override fun onItemClickListener(view: View?, groupPosition: Int, childPosition: Int) {
                        //年部id
                        val gt_id = gtnameList?.get(groupPosition)?.gt_id
                        //年级id
                        val grade_id = gtnameList?.get(groupPosition)?.child?.get(childPosition)?.grade_id
                        // The label shows the picked grade's name.
                        findViewById<TextView>(R.id.tv_grade).text = gtnameList?.get(groupPosition)?.child?.get(childPosition)?.grade_name
                        //修改筛选框状态
                        setGradeStatus(groupPosition, childPosition)
                        popGradeDialog?.dismiss()
                        pageCount = 1
                        // Picking a grade does not search directly. getDatasSbuject loads subjects
                        // for the new group, then resets the other filters and searches.
                        reqSearch?.grade_id = grade_id
                        reqSearch?.gt_id = gt_id
                        getDatasSbuject(gt_id)
                    }
                })
                // Every dropdown is anchored below the same R.id.view strip.
                popGradeDialog?.showAsDropDown(findViewById<View>(R.id.view))
                // On dismiss, setImageStatus returns all four labels to the default colour and
                // arrows to down, including the label just changed.
                popGradeDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        setImageStatus()
                    }
                })


            }
            R.id.ll_subject -> {
                //学科点击事件
                findViewById<TextView>(R.id.tv_subject).setTextColor(resources.getColor(R.color.color_11a665))
                findViewById<TextView>(R.id.tv_subject).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // The dialog receives the list size in its constructor and the list through
                // setList.
                popSubjectDialog = PopSubjectDialog(this, object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        //学科id
                        val subject_id = subjectList?.get(position)?.subject_id
                        popGradeDialog?.dismiss()
                        // The subject comes from subjectList by the clicked position; a position
                        // past its end would throw.
                        reqSearch?.subject_id = subject_id
                        // Stops a later success() from replacing this choice with mCartSubjectID.
                        canSetSubjectID = false

                        //修改筛选框状态
                        subjectStatus(position)
                        findViewById<TextView>(R.id.tv_subject).text = subjectList?.get(position)?.subject_name
                        popSubjectDialog?.dismiss()
                        pageCount = 1


                        // Unlike the grade pick, a subject pick searches page 1 right away.
                        mLoadingDialog?.show()
                        getRefreshDatas(RefreshOrLoadmore.REFRESH)

                    }
                }, subjectList?.size ?: 0).setList(subjectList)
                popSubjectDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popSubjectDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        setImageStatus()
                    }
                })


            }
            R.id.ll_season -> {
                //季节点击重新加载数据
                findViewById<TextView>(R.id.tv_season).setTextColor(resources.getColor(R.color.color_11a556))
                findViewById<TextView>(R.id.tv_season).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)

                // Built like the subject dialog, but the size comes before the listener.
                popSeasonDialog = PopSeasonDialog(this, seasonList?.size ?: 0, object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        //季节st_id="季节id
                        val st_id = seasonList?.get(position)?.st_id
                        findViewById<TextView>(R.id.tv_season).text = seasonList?.get(position)?.st_name
                        popGradeDialog?.dismiss()
                        pageCount = 1
                        // The picked season id is stored, and seasonStatus below moves the checked
                        // flag to it.
                        reqSearch?.st_id = st_id
                        //修改筛选框状态
                        seasonStatus(position)
                        popSeasonDialog?.dismiss()


                        mLoadingDialog?.show()
                        getRefreshDatas(RefreshOrLoadmore.REFRESH)

                    }
                }).setList(seasonList)
                popSeasonDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popSeasonDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        setImageStatus()
                    }
                })
            }
            R.id.ll_campus -> {
                //校区点击事件

                findViewById<TextView>(R.id.tv_campus).setTextColor(resources.getColor(R.color.color_11a556))
                // groupPosition picks the area and childPosition the campus inside it; both ids
                // are stored before page 1 is reloaded.
                popCampusDialog = PopCampusDialog(this, object : OnItemChildClickListener {
                    override fun onItemClickListener(view: View?, groupPosition: Int, childPosition: Int) {
                        //   areaId="区域id
                        val area_id = areaList?.get(groupPosition)?.area_id
                        //deptId="校区id
                        val dept_id = areaList?.get(groupPosition)?.child?.get(childPosition)?.dept_id
                        findViewById<TextView>(R.id.tv_campus).text = areaList?.get(groupPosition)?.child?.get(childPosition)?.dept_name
                        popGradeDialog?.dismiss()
                        reqSearch?.area_id = area_id
                        // Area and campus are set together, so the request always carries a
                        // matching pair from the same area entry.
                        reqSearch?.dept_id = dept_id
                        //修改筛选框状态
                        campusStatus(groupPosition, childPosition)
                        popCampusDialog?.dismiss()
                        pageCount = 1
                        mLoadingDialog?.show()
                        getRefreshDatas(RefreshOrLoadmore.REFRESH)

                    }
                }).setList(areaList)
                popCampusDialog?.showAsDropDown(findViewById<View>(R.id.view))
                popCampusDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {

                        setImageStatus()
                    }
                })



            }
            // Resets the drawer tags and switches and writes their first-entry values into
            // reqSearch at once without searching. The next search of any kind, including a
            // pull-to-refresh, uses the reset values even if Complete is never tapped.
            R.id.tv_reset -> {
                //初始化筛选列表数据
                initializeStatus()
            }
            // Copies the drawer's state into reqSearch. The switches map to explicit "1" or "0",
            // so after a confirm both flags are always sent.
            R.id.tv_complete -> {

                //设置上课类型
                reqSearch?.class_week_val = historyTagTimeAdapter?.selectTimeIDs
                reqSearch?.ct_id = historyTagAdapter?.classType
                if (findViewById<Switch>(R.id.sw_hideSchool).isChecked) {
                    reqSearch?.class_is_net = "1"
                } else {
                    reqSearch?.class_is_net = "0"
                }
                if (findViewById<Switch>(R.id.sw_class).isChecked) {
                    reqSearch?.class_is_full = "1"
                } else {
                    reqSearch?.class_is_full = "0"
                }
                pageCount = 1
                getRefreshDatas(RefreshOrLoadmore.REFRESH)
                mLoadingDialog?.show()

                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<RelativeLayout>(R.id.right_drawer_layout))

            }
        }
    }

    //重置下拉图片的状态
    private fun setImageStatus() {
        // Shared dismiss handler for all four dropdowns: every label returns to the default colour
        // and every arrow points down.
        setTextColor333333()
        findViewById<TextView>(R.id.tv_subject).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        findViewById<TextView>(R.id.tv_season).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        findViewById<TextView>(R.id.tv_campus).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        findViewById<TextView>(R.id.tv_grade).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
    }

    /**
     * Fetches the filter options for respFilterType. Success stores them and runs success(), which
     * starts the first search. Failure shows the retry view, whose click calls this method again.
     */
    private fun getAllFilterData() {
        DataInterfaceCallbackUtils.getFilterData(object : OnFilterDataInterfaces {
            override fun onFilterData(respFilter: RespFilter?, type: String) {
                respFilterBean = respFilter
                success()
            }

            override fun onError(call: Call<Mobile<RespFilter>>, t: Throwable) {
                mLoadingDialog?.dismiss()
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
            }

        }, respFilterType)
    }

    /**
     * Applies respFilterBean in order: options, then grade preselection, then the mCartSubjectID
     * override, then the area/campus marks, then the first search. A later step overrides an
     * earlier one for the same field.
     */
    private fun success() {
        //初始化筛选数据
        respFilterBean?.let {
            if (it.gtname != null) {
                // The previous list is cleared before the field points at the bean's list. From
                // then on gtnameList and respFilterBean.gtname are the same object, so
                // setGradeStatus is visible through both.
                gtnameList?.clear()
                gtnameList = respFilterBean?.gtname
            }


            if (it.subject != null) {
                subjectList?.clear()
                subjectList = respFilterBean?.subject
                // The checked subject becomes the active one. If several are checked, the last
                // wins. Index 0 is treated as the default, so its name does not replace the "学科"
                // label.
                subjectList?.forEachIndexed { index, respSubject ->
                    if (respSubject.checked) {
                        reqSearch?.subject_id = respSubject.subject_id
                        subjectName = respSubject.subject_name
                        if (index != 0) {
                            findViewById<TextView>(R.id.tv_subject).setTextColor(resources.getColor(R.color.color_11a556))
                            findViewById<TextView>(R.id.tv_subject).text = subjectName
                        }
                    }
                }
            }
            if (it.season != null) {
                seasonList?.clear()
                seasonList = respFilterBean?.season
                // Same scan for seasons: the last checked entry supplies st_id, and only a
                // non-first entry is shown on the bar.
                seasonList?.forEachIndexed { index, respSeason ->
                    if (respSeason.checked) {
                        reqSearch?.st_id = respSeason.st_id
                        st_name = respSeason.st_name
                        if (index != 0) {
                            findViewById<TextView>(R.id.tv_season).setTextColor(resources.getColor(R.color.color_11a556))
                            findViewById<TextView>(R.id.tv_season).text = st_name
                        }
                    }
                }

            }

            if (it.area != null) {
                areaList?.clear()
                areaList = respFilterBean?.area
            }

            //上课类型
            if (respFilterBean?.classType != null) {
                historyList.clear()
                historyList = respFilterBean?.classType!!
                historyTagAdapter?.onlyAddAll("class", historyList)
                //滚动区域的高度设为三行分类标签的高度
                val width = historyTagAdapter?.oneViewHeight
                val layoutParams = findViewById<ScrollView>(R.id.scroll).layoutParams
                layoutParams.height = (width!! * 3) + 55

            }

            // Class-time tags go to the second tag group; their initial selection is set through
            // the adapter's own methods.
            if (respFilterBean?.classTime != null) {
                historyTimeList.clear()
                historyTimeList = respFilterBean?.classTime!!
                historyTagTimeAdapter?.onlyAddAll("time", historyTimeList)
            }
        }

        // For these types every grade group with status "1" is marked checked and becomes gt_id.
        // The last such group wins, and gtname must be non-null here because of the !!.
        when (respFilterType) {
            "TYPE_NORMAL", "5", "1" -> {
                val gtname = respFilterBean?.gtname
                if (gtname!!.size > 0) {
                    for (i in gtname.indices) {
                        if ("1" == gtname[i].status) {
                            gt_id = gtname[i].gt_id
                            gt_name = gtname[i].gt_name
                            gtname[i].checked = true

                            Log.e("lalalalalal", reqSearch?.gt_id.toString() + "")
                            reqSearch?.gt_id = gt_id
                        }
                        // Children of every group are scanned, not just the checked group. Any
                        // child with status "1" becomes grade_id and the label text, with the last
                        // one winning.
                        for (j in gtname[i].child.indices) {
                            println("*** : " + gtname[i].child[j].status)

                            if ("1" == gtname[i].child!![j].status) {
                                grade_id = gtname[i].child[j].grade_id
                                grade_name = gtname[i].child[j].grade_name
                                gtname[i].child[j].checked = true
                                reqSearch?.grade_id = grade_id
                                findViewById<TextView>(R.id.tv_grade).text = grade_name
                            }
                        }
                    }
                }
            }
        }
        // A non-empty mCartSubjectID replaces the subject found above, unless a subject was
        // already chosen.
        if (!mCartSubjectID.isNullOrEmpty() && canSetSubjectID) {
            reqSearch?.subject_id = mCartSubjectID
        }
        // 处理进入到当前页面之后的筛选区域
        if (this.respFilterBean !=null) {

            // Only when both an area id and a campus id came in the Intent: the matching area and
            // its matching campus are marked checked and everything else is cleared. reqSearch
            // already holds these ids from initView.
            if(!app_area_id.isNullOrEmpty()){

                if(!app_campus_id.isNullOrEmpty()){

                    val area = this.respFilterBean?.area
                    area?.let {
                        for(i in it.indices){
                            it[i].checked = it[i].area_id == this.app_area_id
                            if(it[i].area_id == this.app_area_id){

                                val childs = it[i].child
                                if(childs != null && childs.size > 0){

                                    for (child in childs) {
                                        child.checked = child.dept_id == this.app_campus_id
                                    }
                                }

                            }else{
                                val childs = it[i].child
                                if(childs != null && childs.size > 0){

                                    for (child in childs) {
                                        child.checked = false
                                    }

                                }
                            }
                        }
                    }

                }

            }

        }

        // Starts the first search with all preselections applied.
        mLoadingDialog?.show()
        getRefreshDatas(RefreshOrLoadmore.REFRESH)
    }

    /**
     * Opens the course detail for the tapped row; the bounds check ignores positions past the
     * list, and a null class_id is passed as "".
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val list = adapter?.getmList()
        if (list != null && position <= list.lastIndex) {

            SchemeNavigator.gotoCourseDetailActivity(this@SearchResultActivity, list[position].class_id
                    ?: "")
        }
    }

    //获取课程列表接口
    private fun getRefreshDatas(status: RefreshOrLoadmore) {
        // Builds the form map from reqSearch with a fixed page size of 20, posts it and routes the
        // reply to success(data, status). Failures adjust pageCount and the status view.
        val map = mutableMapOf<String, String>()
        //课程列表
        map["curPage"] = pageCount.toString()
        map["rowNum"] = "20"
        Log.e("info", "id年部" + reqSearch?.gt_id.toString())
        Log.e("info", "id年级" + reqSearch?.grade_id.toString())
        Log.e("info", "id学科" + reqSearch?.subject_id.toString())
        Log.e("info", "id季节" + reqSearch?.st_id.toString())
        Log.e("info", "id区域" + reqSearch?.area_id.toString())
        Log.e("info", "id校区" + reqSearch?.dept_id.toString())
        Log.e("info", "id班级类型" + reqSearch?.ct_id.toString())
        Log.e("info", "id上课时间" + reqSearch?.class_week_val.toString())
        Log.e("info", "id是否隐藏校区" + reqSearch?.class_is_net.toString())
        Log.e("info", "id是否显示满班" + reqSearch?.class_is_full.toString())
        Log.e("info", "id关键字" + reqSearch?.keyword)
        // For these types gt_id and grade_id are always sent; when unset, toString() on null sends
        // the text "null". For any other type, such as "3", both are left out.
        when (respFilterType) {
            "TYPE_NORMAL", "5", "1" -> {
                map["gt_id"] = reqSearch?.gt_id.toString() + ""
                map["grade_id"] = reqSearch?.grade_id.toString() + ""
            }
            else -> {

            }


        }
        // Every other criterion is added only when non-empty, so null and "" both leave the key
        // out of the request.
        if (!reqSearch?.subject_id.isNullOrEmpty()) {
            map["subject_id"] = reqSearch?.subject_id.toString() + ""
        }
        if (!reqSearch?.st_id.isNullOrEmpty()) {
            map["st_id"] = reqSearch?.st_id.toString() + ""
        }
        if (!reqSearch?.area_id.isNullOrEmpty()) {
            map["area_id"] = reqSearch?.area_id.toString() + ""
        }
        if (!reqSearch?.dept_id.isNullOrEmpty()) {
            map["dept_id"] = reqSearch?.dept_id.toString() + ""
        }
        if (!reqSearch?.class_is_net.isNullOrEmpty()) {
            map["class_is_net"] = reqSearch?.class_is_net.toString() + ""
        }
        if (!reqSearch?.class_is_full.isNullOrEmpty()) {
            map["class_is_full"] = reqSearch?.class_is_full.toString() + ""
        }
        if (!reqSearch?.ct_id.isNullOrEmpty()) {
            map["ct_id"] = reqSearch?.ct_id.toString() + ""
        }
        if (!reqSearch?.class_week_val.isNullOrEmpty()) {
            map["class_week_val"] = reqSearch?.class_week_val.toString() + ""
        }
        if (!reqSearch?.keyword.isNullOrEmpty()) {
            map["Keyword"] = reqSearch?.keyword.toString()
        }

        // The same map drives every search; only curPage changes between load-more calls with the
        // same filters.
        val requestBody = HttpUtils.createRequestBody(map)
        val apiManager = HttpUtils.getApiManager()
        apiManager.search(requestBody).enqueue(object : Callback<Mobile<List<RespCourse.RespCourseChild2>>> {
            override fun onResponse(call: Call<Mobile<List<RespCourse.RespCourseChild2>>>?, response: Response<Mobile<List<RespCourse.RespCourseChild2>>>?) {
                // Both the refresh and load-more indicators are finished, because this callback
                // serves both kinds of request.
                refreshAndLoadMoreFinish()
                mLoadingDialog?.dismiss()
                // Only code 200 counts as success. Any other code shows the server message as a
                // toast.
                when (response?.body()?.code) {
                    200 -> {
                        success(response.body()?.data, status)
                    }
                    else -> {
                        // The error view replaces the list only when page 1 failed; a failed
                        // load-more keeps the rows already shown.
                        if (pageCount == 1) {
                            findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)

                        }
                        ToastUtils.toastShowShort(this@SearchResultActivity, response?.body()?.message
                                ?: "")
                        // A rejected load-more steps the page back so the next load-more asks for
                        // the same page again.
                        if (status == RefreshOrLoadmore.LOADMORE) {
                            pageCount--
                        }
                    }
                }

            }

            override fun onFailure(call: Call<Mobile<List<RespCourse.RespCourseChild2>>>?, t: Throwable?) {
                // On a transport failure the page steps back and is clamped at 1. For example, a
                // refresh at page 1 goes to 0 and back to 1, and a failed load-more of page 3
                // returns to 2.
                pageCount--
                if (pageCount < 1) {
                    pageCount = 1
                }
                refreshAndLoadMoreFinish()
                mLoadingDialog?.dismiss()
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
            }
        })
    }


    //请求成功
    private fun success(data: List<RespCourse.RespCourseChild2>?, status: RefreshOrLoadmore) {
        // A refresh replaces the rows and a load-more appends them; status decides which.
        when (status) {
            RefreshOrLoadmore.REFRESH -> {
                if (data != null && data.size > 0) {
                    findViewById<MultipleStatusView>(R.id.statusView).showContent()
                    dataList.clear()
                    dataList.addAll(data)
                    adapter?.notifyDataSetChanged()
                } else {
                    // An empty refresh shows the empty view, while dataList keeps its previous
                    // rows behind it.
                    findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_search_cource, "抱歉，没有您搜索的课程", "", false)
                }

            }
            else -> {
                if (data != null && data.size > 0) {
                    findViewById<MultipleStatusView>(R.id.statusView).showContent()
                    dataList.addAll(data)
                    adapter?.notifyDataSetChanged()
                } else {
                    // An empty load-more keeps the list and only shows a toast; pageCount stays
                    // advanced.
                    ToastUtils.toastShowShort(this, "没有更多数据了")
                }
            }
        }
    }

    //校区状态
    private fun campusStatus(position: Int, childPosition: Int) {
        if (respFilterBean != null) {
            val area = respFilterBean?.area
            if (area!!.size > 0) {

                for (i in area.indices) {
                    area[i].checked = position == i
                    for (j in 0 until area[i].child.size) {
                        if (position == i && childPosition == j) {
                            area[i].child[childPosition].checked = true
                        } else {
                            area[i].child[j].checked = false
                        }
                    }
                }
            }
        }
    }

    //获取学科数据接口
    private fun getDatasSbuject(gt_id: String?) {
        val map = mutableMapOf<String, String>()
        map["gt_id"] = gt_id.toString() + ""
        HttpUtils.getApiManager().getSubject(map).enqueue(object : Callback<Mobile<List<RespSubject>>> {
            override fun onResponse(call: Call<Mobile<List<RespSubject>>>?, response: Response<Mobile<List<RespSubject>>>?) {
                if (response?.body()?.code == 200) {
                    val data = response.body()?.data
                    if (data != null) {
                        subjectList = data.toMutableList()
                        initializeStatus()
                        setSelectedFirest()
                        setTextStatus()
                        mLoadingDialog?.show()
                        getRefreshDatas(RefreshOrLoadmore.REFRESH)
                    }
                } else {
                    findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)

                }
            }

            override fun onFailure(call: Call<Mobile<List<RespSubject>>>?, t: Throwable?) {
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)

            }
        })

    }

    /**
     * Selects the first subject, the first season, and the first campus of the first area that has
     * any campuses. For example, areas [A (no campuses), B (b0, b1)] give area B and campus b0.
     * Each pick is written to both the checked flags and reqSearch.
     */
    private fun setSelectedFirest() {
        //修改学科筛选框状态
        if (subjectList != null && subjectList?.isNotEmpty()!!) {
            subjectStatus(0)
            canSetSubjectID = false
            reqSearch?.subject_id = subjectList?.get(0)?.subject_id
        }
        if (seasonList != null && seasonList?.isNotEmpty()!!) {
            seasonStatus(0)
            reqSearch?.st_id = seasonList?.get(0)?.st_id
        }
        if (areaList != null && areaList?.isNotEmpty()!!) {
            for (i in areaList?.indices!!) {
                if (areaList?.get(i)?.child != null && areaList!![i].child.size > 0) {
                    campusStatus(i, 0)
                    reqSearch?.area_id = areaList?.get(i)?.area_id
                    reqSearch?.dept_id = areaList?.get(i)?.child?.get(0)?.dept_id
                    break
                }
            }

        }
    }

    //季节状态
    private fun seasonStatus(position: Int) {
        if (respFilterBean != null) {
            val season = respFilterBean?.season
            if (season!!.size > 0) {
                for (i in season.indices) {
                    season[i].checked = position == i
                }
            }
        }
    }

    //学科状态
    private fun subjectStatus(position: Int) {
        if (subjectList != null && subjectList?.size!! > 0) {
            for (i in subjectList?.indices!!) {
                subjectList!![i].checked = position == i
            }
        }
    }

    //重置抽屉中的筛选条件
    private fun initializeStatus() {
        if (respFilterBean != null) {
            //上课类型
            if (respFilterBean?.classType != null) {
                val classType = respFilterBean?.classType
                if (classType != null && classType.isNotEmpty()) {
                    for (i in classType.indices) {
                        classType[i].checked = i == 0
                    }
                    // The first class type's id becomes ct_id, and the adapter is refreshed so the
                    // tags show it.
                    reqSearch?.ct_id = classType[0].ct_id
                    historyTagAdapter?.notifyDataSetChanged()
                }
            }
            //上课时间
            if (respFilterBean?.classTime != null) {
                val classTime = respFilterBean?.classTime
                if (classTime != null && classTime.isNotEmpty()) {
                    for (i in classTime.indices) {
                        classTime[i].checked = i == 0
                    }
                    reqSearch?.class_week_val = classTime[0].class_week_val
                    historyTagTimeAdapter?.notifyDataSetChanged()
                }
            }
            findViewById<Switch>(R.id.sw_class).isChecked = true
            findViewById<Switch>(R.id.sw_hideSchool).isChecked = true
            reqSearch?.class_is_net = "1"
            reqSearch?.class_is_full = "1"
        }
    }

    /**
     * Same one-checked rule as campusStatus for grade groups and grades. For example, (0, 1)
     * checks gtname[0] and gtname[0].child[1] only.
     */
    private fun setGradeStatus(position: Int, childPosition: Int) {
        if (respFilterBean != null) {
            val gtname = respFilterBean?.gtname
            if (gtname!!.size > 0) {
                for (i in gtname.indices) {
                    gtname[i].checked = position == i
                    for (j in gtname[i].child.indices) {
                        gtname[i].child[j].checked = position == i && childPosition == j
                    }
                }
            }
        }
    }

    /**
     * Restores the placeholder texts and default colour of the subject, season and campus bars;
     * the grade bar keeps its text.
     */
    private fun setTextStatus() {
        findViewById<TextView>(R.id.tv_subject).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_subject).text = "学科"
        findViewById<TextView>(R.id.tv_season).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_season).text = "季节"
        findViewById<TextView>(R.id.tv_campus).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_campus).text = "校区"
    }

    private fun setTextColor333333() {
        findViewById<TextView>(R.id.tv_subject).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_season).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_campus).setTextColor(resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.tv_grade).setTextColor(resources.getColor(R.color.color_333333))
    }

    /**
     * Called from every list callback path, whichever indicator was active.
     */
    private fun refreshAndLoadMoreFinish() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }


}
