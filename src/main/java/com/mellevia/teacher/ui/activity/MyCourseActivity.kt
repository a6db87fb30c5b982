/*
 * Shows a teacher's courses as a paged list that can be narrowed by grade, season, campus and
 * class status. initData calls getTeacherCondition, which loads the filter options for the stored
 * teacher id. initStatus then checks the first entry of each option group and copies its ids into
 * reqSearch, and page 1 is requested. Each drop-down pick writes new ids into reqSearch, updates
 * the checked flags inside respFilterBean, resets pagerNumber to 1 and asks for a fresh page.
 * Pull-to-refresh and load-more use the same request with REFRESH or LOADMORE, and successMessage
 * either replaces or extends listData. The list request depends on the filter fetch having filled
 * reqSearch first.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CourseSelectionBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.ReqSearch
import com.mellevia.teacher.bean.RespArea
import com.mellevia.teacher.bean.RespClassStatus
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.bean.RespGtname
import com.mellevia.teacher.bean.RespSeason
import com.mellevia.teacher.bean.StyleData
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.interfaces.OnItemChildClickListener
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.ui.activity.evaluation.EvaluateActivity
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.dialog.PopCampusDialog
import com.mellevia.teacher.widgets.dialog.PopGradeDialog
import com.mellevia.teacher.widgets.dialog.PopMineScreentDialog
import com.mellevia.teacher.widgets.dialog.PopSeasonDialog
import com.mellevia.teacher.widgets.dialog.ProgressDialog
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_my_course.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The four filter bars pass this activity as their click listener, so taps on them arrive in the
 * onClick override further down.
 */
class MyCourseActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Built in initView over listData, so rows change only after listData is edited and
     * notifyDataSetChanged is called.
     */
    private var listAdapter: BaseRecyclerAdapter<CourseSelectionBean>? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {

        return R.layout.activity_my_course
    }


    /**
     * Shown before each request the user starts and dismissed in every success and failure
     * callback of both requests.
     */
    var mLoadingDialog: ProgressDialog? = null

    /**
     * Holds the currently selected filter ids; getDataFromServer sends only the fields that are
     * non-empty.
     */
    private var reqSearch: ReqSearch? = null
    //年级
    private var gtnameList: MutableList<RespGtname>? = null
    //学季
    private var seasonList: MutableList<RespSeason>? = null
    //校区
    private var areaList: MutableList<RespArea>? = null
    //课程状态
    private var classStatusList: MutableList<RespClassStatus>? = null

    /**
     * Each of these dialog fields is replaced with a new instance every time its filter bar is
     * tapped.
     */
    private var popGradeDialog: PopGradeDialog? = null

    private var popSeasonDialog: PopSeasonDialog? = null

    private var popCampusDialog: PopCampusDialog? = null

    private var popSubjectDialog: PopMineScreentDialog? = null

    /**
     * 1-based page sent as curPage. Load-more increments it before the request and decrements it
     * on failure, so at page 3 a failed load-more goes to 4 and then back to 3, and the next
     * attempt asks for 4 again.
     */
    private var pagerNumber: Int = 1

    /**
     * Row last picked in the status drop-down, handed to setPosttion the next time that dialog is
     * opened.
     */
    private var positionNumber = 0

    /**
     * Backing list shared with the adapter. REFRESH replaces its contents and LOADMORE appends to
     * them; whether it is empty decides if a failed request also shows the status view.
     */
    private var listData: MutableList<CourseSelectionBean> = ArrayList()


    override fun initView() {
        setTitle("我的课程")

        isVisibleBack(true)

        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("加载中...")


        reqSearch = ReqSearch()

        rv_course.layoutManager = LinearLayoutManager(this@MyCourseActivity)


        // Each row binds one CourseSelectionBean from listData using layout item_course5.
        listAdapter = object : BaseRecyclerAdapter<CourseSelectionBean>(listData,
                R.layout.item_course5, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: CourseSelectionBean?, position: Int) {


                if (model == null) return
                // The season badge shows only the first character of the season name, for example
                // "春季" gives "春"; null or empty names clear the badge. Background and text colour
                // both come from StyleData keyed by model.style.
                val tv_class_season_name = holder?.findViewById(R.id.tv_class_season_name) as TextView
                if (!model.class_season_name.isNullOrEmpty()) {
                    tv_class_season_name.text = model.class_season_name?.substring(0, 1)
                } else {
                    tv_class_season_name.text = ""
                }
                tv_class_season_name.background = StyleData.getSeasonShape(model.style)
                tv_class_season_name.setTextColor(StyleData.getSeasonTextColor(model.style))

                holder?.text(R.id.tv_class_name, model.class_name)

                val tv_tag = holder?.findViewById(R.id.tv_tag2) as TextView
                // Maps class_status to a tag: "0" is not started, "1" and "2" are both started,
                // "3" is stopped, "4" is finished; any other value leaves the tag untouched.
                when {
                    model.class_status == "0" -> {
                        holder?.text(R.id.tv_tag2, "未开课")
                        holder?.findViewById(R.id.tv_tag2)?.background = resources.getDrawable(R.drawable.shape_gradient_77affc_569dfd)
                    }
                    model.class_status == "1" || model.class_status == "2" -> {
                        holder?.text(R.id.tv_tag2, "已开课")
                        holder?.findViewById(R.id.tv_tag2)?.background = resources.getDrawable(R.drawable.shape_gradient_58d09c_11a665)
                    }
                    model.class_status == "3" -> {
                        holder?.text(R.id.tv_tag2, "已停班")
                        holder?.findViewById(R.id.tv_tag2)?.background = resources.getDrawable(R.drawable.shape_gradient_ec8284_dd5e61)
                    }
                    model.class_status == "4" -> {
                        holder?.text(R.id.tv_tag2, "已结课")
                        holder?.findViewById(R.id.tv_tag2)?.background = resources.getDrawable(R.drawable.shape_gradient_d2d2d2_bebfc0)
                    }
                }

                // Produces text such as "共12次课" when class_total_num is 12.
                holder?.text(R.id.tv_class_progress, "共" + model.class_total_num + "次课")

                // Open and end dates are joined with a hyphen into one date range.
                holder?.text(R.id.tv_course_time, model.class_open_date + "-" + model.class_end_date)

                holder?.text(R.id.tv_course_class_hour, model.class_start_time)

                holder?.text(R.id.tv_class_address, model.class_campus_name)

                holder?.text(R.id.tv_class_number, model.class_no)

                val tv_evaluate = holder?.findViewById(R.id.tv_evaluate2) as TextView
                // "true" shows the evaluate button; anything else, null or empty included, hides it.
                if (!model.course_evaluated.isNullOrEmpty()) {
                    if (model.course_evaluated.equals("true")) {
                        tv_evaluate.beVisible()
                    } else {
                        tv_evaluate.beGone()
                    }
                } else {
                    tv_evaluate.beGone()
                }
                // The listener is set again on every bind, so a recycled row always opens
                // EvaluateActivity with the class id and class number of the model it currently
                // shows.
                tv_evaluate.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(this@MyCourseActivity, EvaluateActivity::class.java)
                        intent.putExtra("CLASS_ID", model.class_id)
                        intent.putExtra("CLASS_NO", model.class_no)
                        startActivity(intent)
                    }

                })

            }
        }
        rv_course.adapter = listAdapter


        // With viewStatus 2 the whole load starts over from the filter fetch at page 1; with
        // viewStatus 3 it opens SearchResultActivity instead.
        statusView.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (statusView.viewStatus == 2) {
                    pagerNumber = 1
                    mLoadingDialog?.show()
                    getTeacherCondition()
                } else if (statusView.viewStatus == 3) {
                    startActivity(Intent(this@MyCourseActivity, SearchResultActivity::class.java))
                }
            }
        })


    }

    override fun initListener() {

        ll_grade.setOnClickListener(this)
        ll_season.setOnClickListener(this)
        ll_campus.setOnClickListener(this)
        ll_state.setOnClickListener(this)

        // Refresh resets the page to 1; load-more advances it. Both go through getDataFromServer,
        // which rolls the page back if a load-more fails.
        srl_course.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pagerNumber = 1
                getDataFromServer(pagerNumber, ConstantUtils.RefreshOrLoadmore.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pagerNumber++
                getDataFromServer(pagerNumber, ConstantUtils.RefreshOrLoadmore.LOADMORE)

            }

        })

    }

    override fun initData() {

        getTeacherCondition()
    }

    private fun getTeacherCondition() {
        // Does nothing unless the stored teacher id is non-null and non-empty; the id is the only
        // parameter of the filter request.
        if (UserUtils.getTeacherId(this).isNullOrEmpty().not() && UserUtils.getTeacherId(this)?.length != 0) {
            val paramMap = mutableMapOf<String, String>()
            paramMap["tea_id"] = UserUtils.getTeacherId(this)

            // On failure the loading dialog is closed, a toast appears and the network-error view
            // is shown with a retry button.
            HttpUtils.getApiManager().getMyCourseAllItems(paramMap).enqueue(object : retrofit2.Callback<Mobile<RespFilter>> {
                override fun onFailure(call: Call<Mobile<RespFilter>>?, t: Throwable?) {
                    mLoadingDialog?.dismiss()
                    ToastUtils.toastShowLong(this@MyCourseActivity, "网络连接失败")
                    statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                }

                override fun onResponse(call: Call<Mobile<RespFilter>>?, response: Response<Mobile<RespFilter>>?) {
                    // A missing body or a code other than 200 closes the loading dialog and toasts.
                    // Code 200 with null data only closes it, so no list request follows.
                    if (response?.body() != null && response.body()?.code == 200) {
                        // Filters must be stored and applied before the list request, because
                        // getDataFromServer reads its filter ids from reqSearch.
                        if (response.body()?.data != null) {
                            respFilterBean = response.body()?.data
                            initStatus()
                            mLoadingDialog?.show()
                            getDataFromServer(pagerNumber, ConstantUtils.RefreshOrLoadmore.REFRESH)
                        } else {
                            mLoadingDialog?.dismiss()
                        }
                    } else {
                        mLoadingDialog?.dismiss()
                        ToastUtils.toastShowLong(this@MyCourseActivity, "获取筛选条件失败")
                    }
                }

            })
        }
    }

    /**
     * Latest filter response. Its nested lists are the same objects the drop-downs display, so the
     * checked flags set here and in the *Status helpers show up in those dialogs.
     */
    private var respFilterBean: RespFilter? = null
    /**
     * For season, area, class status and grade, when the response list is non-empty, the list
     * field is pointed at that response list, its first entry is checked and that entry's id is
     * copied into reqSearch. For area and grade the first child is also checked and gives dept_id
     * or grade_id. For example seasons [A, B] leave A checked and st_id set to A's st_id.
     */
    private fun initStatus() {
        if (respFilterBean != null) {
            //学季处理
            if (respFilterBean?.season != null && respFilterBean!!.season!!.size > 0) {
                seasonList?.clear()
                seasonList = respFilterBean?.season
                respFilterBean!!.season!![0].setChecked(true)
                if (reqSearch != null) {
                    reqSearch?.st_id = respFilterBean!!.season!![0].st_id
                }
            }
            //校区处理
            if (respFilterBean?.area != null && respFilterBean!!.area!!.size > 0) {
                areaList?.clear()
                areaList = respFilterBean?.area
                respFilterBean!!.area!![0].setChecked(true)
                if (reqSearch != null) {
                    reqSearch?.area_id = respFilterBean!!.area!![0].area_id
                }
                if (respFilterBean!!.area!![0].child != null && respFilterBean!!.area!![0].child.size > 0) {
                    respFilterBean!!.area!![0].child[0].setChecked(true)
                    if (reqSearch != null) {
                        reqSearch?.dept_id = respFilterBean!!.area!![0].child[0].dept_id
                    }
                }
            }

            //课程状态
            if (respFilterBean?.classStatus != null && respFilterBean!!.classStatus!!.size > 0) {
                classStatusList?.clear()
                classStatusList = respFilterBean?.classStatus
                respFilterBean!!.classStatus!![0].checked = true
                if (reqSearch != null) {
                    reqSearch?.class_status = respFilterBean!!.classStatus!![0].class_status
                }
            }
            //年级处理
            if (respFilterBean?.gtname != null && respFilterBean!!.gtname!!.size > 0) {
                gtnameList?.clear()
                gtnameList = respFilterBean?.gtname
                respFilterBean!!.gtname!![0].setChecked(true)
                if (reqSearch != null) {
                    reqSearch?.gt_id = respFilterBean!!.gtname!![0].gt_id
                }
                if (respFilterBean!!.gtname!![0].child != null && respFilterBean!!.gtname!![0].child.isNotEmpty()) {
                    respFilterBean!!.gtname!![0].child[0].setChecked(true)
                    if (reqSearch != null) {
                        reqSearch?.grade_id = if (respFilterBean != null) respFilterBean?.gtname!![0].child[0].grade_id else null
                    }
                }
            }
        }

    }


    /**
     * Builds the form map with tea_id, curPage, rowNum fixed at 10, and only the filter ids that
     * are non-empty. Page 2 with only a season picked sends tea_id, curPage "2", rowNum "10" and
     * st_id. It returns at once when the user is not logged in.
     */
    private fun getDataFromServer(pagerNumber: Int?, status: ConstantUtils.RefreshOrLoadmore) {

        if (!UserUtils.isLogin(this)) return

        val map: MutableMap<String, String?> = mutableMapOf()
        map["tea_id"] = UserUtils.getTeacherId(this)
        map["curPage"] = pagerNumber.toString()
        map["rowNum"] = "10"

        if (!reqSearch?.gt_id.isNullOrEmpty()) {
            map["gt_id"] = reqSearch?.gt_id ?: null
        }

        if (!reqSearch?.grade_id.isNullOrEmpty()) {
            map["grade_id"] = reqSearch?.grade_id ?: null
        }

        if (!reqSearch?.st_id.isNullOrEmpty()) {
            map["st_id"] = reqSearch?.st_id ?: null
        }

        if (!reqSearch?.area_id.isNullOrEmpty()) {
            map["area_id"] = reqSearch?.area_id ?: null
        }

        if (!reqSearch?.dept_id.isNullOrEmpty()) {
            map["dept_id"] = reqSearch?.dept_id ?: null
        }

        if (!reqSearch?.class_status.isNullOrEmpty()) {
            map["class_status"] = reqSearch?.class_status ?: null
        }

        val body = HttpUtils.createRequestBody(map)

        val manager = HttpUtils.getApiManager()

        (manager.getCourseSelection(body) as Call<Any>).enqueue(object : Callback<Any> {
            // Both spinners and the loading dialog are stopped first, whatever the outcome. Only
            // code 200 reaches successMessage; any other result falls through to the error
            // handling below.
            override fun onResponse(p0: Call<Any>?, response: Response<Any>?) {
                refreshAndLoadMoreFinish()
                mLoadingDialog?.dismiss()
                if (response != null) {
                    if ((response.body() as Mobile<*>?)?.code == 200) {
                        val data = (response.body() as Mobile<*>?)?.data as MutableList<CourseSelectionBean>?
                        successMessage(data, status)
                        return
                    }
                }

                // Undoes the increment from onLoadMore, so the failed page is requested again next
                // time.
                if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                    this@MyCourseActivity.pagerNumber--
                }

                // The error view appears only when nothing has been loaded yet; rows already on
                // screen stay visible.
                if (listData.isEmpty()) {
                    statusView.showError(R.drawable.icon_course_empty, "抱歉, 没有找到课程信息", " 重试 ")
                }

                // Shows the server's message, or an empty toast when the body or its message is
                // null.
                ToastUtils.toastShowShort(this@MyCourseActivity, (response?.body() as Mobile<*>?)?.message ?: "")
            }

            // Transport failure: the same cleanup and page rollback as above, but the toast and
            // the network view appear only when the list is still empty.
            override fun onFailure(p0: Call<Any>?, p1: Throwable?) {
                refreshAndLoadMoreFinish()
                mLoadingDialog?.dismiss()
                if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                    this@MyCourseActivity.pagerNumber--
                }
                if (listData.isEmpty()) {
                    ToastUtils.toastShowLong(this@MyCourseActivity, "网络连接失败")
                    statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                }
            }
        })

    }

    /**
     * REFRESH with rows switches to content and replaces listData; REFRESH with no rows shows the
     * empty-course view. LOADMORE appends rows, or shows a "no more data" toast. An empty page is
     * not rolled back, so the next load-more asks for the page after it.
     */
    private fun successMessage(data: List<CourseSelectionBean>?, status: ConstantUtils.RefreshOrLoadmore) {

        if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
            if (data != null && data.isNotEmpty()) {
                statusView.showContent()
                listData.clear()
                listData.addAll(data)
                listAdapter?.notifyDataSetChanged()
            } else {
                statusView.showError(R.drawable.icon_shopping_empty, "    暂无课程哦~", "")
            }

        } else if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
            if (data != null && data.isNotEmpty()) {
                listData.addAll(data)
                listAdapter?.notifyDataSetChanged()
            } else {
                ToastUtils.toastShowShort(this, "没有更多数据了")
            }
        }

    }

    /**
     * Routes the four filter bars to the code that builds and shows their drop-downs.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_grade -> {
                initGrade()
            }

            R.id.ll_season -> {
                initSeason()
            }

            R.id.ll_campus -> {
                initCampus()
            }

            R.id.ll_state -> {
                initState()
            }
        }
    }

    //刷新关闭加载刷新动画
    private fun refreshAndLoadMoreFinish() {
        // Both are called because the same callback serves refresh and load-more, and only one of
        // the two animations is running.
        srl_course.finishRefresh()
        srl_course.finishLoadMore()
    }

    //年级
    private fun initGrade() {
        // Highlights the grade label and turns its arrow up before the drop-down opens;
        // setImageStatus undoes this for all labels when any of the dialogs closes.
        tv_grade.setTextColor(resources.getColor(R.color.color_11a556))
        tv_grade.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
        // The pick carries a grade-group index and a child index. gt_id comes from the group and
        // grade_id from the child, and the label shows the child's grade_name.
        popGradeDialog = PopGradeDialog(this).setList(gtnameList).setItemClick(object : OnItemChildClickListener {
            override fun onItemClickListener(v: View?, position: Int, childPosition: Int) {

                val gt_id = gtnameList?.get(position)?.gt_id
                val grade_id = gtnameList?.get(position)?.child?.get(childPosition)?.grade_id

                tv_grade.text = gtnameList?.get(position)?.child?.get(childPosition)?.grade_name
                // Keeps the checked flags in respFilterBean in step with the pick before the list
                // is reloaded from page 1.
                setGradeStatus(position, childPosition)
                popGradeDialog?.dismiss()

                pagerNumber = 1
                reqSearch?.grade_id = grade_id
                reqSearch?.gt_id = gt_id
                mLoadingDialog?.show()
                getDataFromServer(pagerNumber, ConstantUtils.RefreshOrLoadmore.REFRESH)
            }
        })
        popGradeDialog?.showAsDropDown(view)
        popGradeDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setImageStatus()
            }

        })

    }

    //学季
    private fun initSeason() {

        tv_season.setTextColor(resources.getColor(R.color.color_11a556))
        tv_season.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
        // The dialog receives the season count and the list; the chosen position indexes
        // seasonList to get st_id and st_name.
        popSeasonDialog = PopSeasonDialog(this, seasonList?.size ?: 0, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                val st_id = seasonList?.get(position)?.st_id

                tv_season.text = seasonList?.get(position)?.st_name
                popGradeDialog?.dismiss()

                reqSearch?.st_id = st_id
                // Makes the picked season the only checked one, then reloads from page 1.
                seasonStatus(position)
                popSeasonDialog?.dismiss()

                pagerNumber = 1
                mLoadingDialog?.show()
                getDataFromServer(pagerNumber, ConstantUtils.RefreshOrLoadmore.REFRESH)
            }

        }).setList(seasonList)
        popSeasonDialog?.showAsDropDown(view)
        popSeasonDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setImageStatus()
            }

        })

    }

    //课程状态
    private fun initState() {
        tv_state.setTextColor(resources.getColor(R.color.color_11a556))
        tv_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
        // The chosen row's class_status goes into reqSearch and its class_name becomes the label.
        popSubjectDialog = PopMineScreentDialog(this, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, p: Int, id: Long) {


                // Remembered so setPosttion can pass it to the next status dialog that is created.
                positionNumber = p
                class_status = classStatusList?.get(p)!!.class_status.toString()
                val class_status = classStatusList!![p].class_status
                reqSearch?.class_status = class_status
                tv_state.text = classStatusList!![p].class_name
                popSubjectDialog?.dismiss()

                pagerNumber = 1
                mLoadingDialog?.show()
                getDataFromServer(pagerNumber, ConstantUtils.RefreshOrLoadmore.REFRESH)

            }

        }, classStatusList?.size ?: 0).setList(classStatusList)

        // Applied after setList, before the dialog is shown.
        popSubjectDialog?.setPosttion(positionNumber)

        popSubjectDialog?.showAsDropDown(view)
        popSubjectDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {

            override fun onDismiss() {
                setImageStatus()
            }

        })


    }

    private var class_status = ""
    /**
     * Same flow as the grade filter: area_id comes from the chosen area, dept_id and the label
     * text from the chosen child department.
     */
    private fun initCampus() {

        tv_campus.setTextColor(resources.getColor(R.color.color_11a556))
        tv_campus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
        popCampusDialog = PopCampusDialog(this, object : OnItemChildClickListener {
            override fun onItemClickListener(v: View?, position: Int, childPosition: Int) {

                val area_id = areaList?.get(position)?.area_id
                val dept_id = areaList?.get(position)?.child?.get(childPosition)?.dept_id

                tv_campus.text = areaList?.get(position)?.child?.get(childPosition)?.dept_name
                popGradeDialog?.dismiss()


                reqSearch?.area_id = area_id
                reqSearch?.dept_id = dept_id

                // Updates the checked flags so only the picked area and department are marked.
                campusStatus(position, childPosition)
                popCampusDialog?.dismiss()

                pagerNumber = 1
                mLoadingDialog?.show()
                getDataFromServer(pagerNumber, ConstantUtils.RefreshOrLoadmore.REFRESH)
            }
        }).setList(areaList)
        popCampusDialog?.showAsDropDown(view)
        popCampusDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setImageStatus()
            }
        })

    }

    //校区状态处理
    private fun campusStatus(position: Int, childPosition: Int) {
        // Checks only the area at position and, inside it, only the child at childPosition; every
        // other area and child is cleared. With position 1 and childPosition 0, area[1] and
        // area[1].child[0] end up checked and all others unchecked.
        if (respFilterBean != null && respFilterBean?.area?.size!! > 0) {
            respFilterBean?.area?.forEachIndexed { index, respArea ->
                respFilterBean!!.area!![index].setChecked(position == index)
                for (index2 in 0 until respArea.child.size) {
                    if (position == index && childPosition == index2) {
                        respFilterBean!!.area!![index].child[childPosition].setChecked(true)
                    } else {
                        respFilterBean!!.area!![index].child[index2].setChecked(false)
                    }
                }
            }
        }
    }

    //学季状态处理
    private fun seasonStatus(position: Int) {
        // Checks only the season at position and clears every other season.
        if (respFilterBean != null && respFilterBean?.season?.size!! > 0) {
            respFilterBean?.season?.forEachIndexed { index, _ ->
                respFilterBean!!.season!![index].setChecked(position == index)
            }
        }
    }

    //年级状态处理
    private fun setGradeStatus(position: Int, childPosition: Int) {

        // Same rule as campusStatus for grade groups and their children: only the group at
        // position and its child at childPosition stay checked.
        if (respFilterBean != null && respFilterBean?.gtname?.size!! > 0)
            for (gradePosition in 0 until respFilterBean!!.gtname!!.size) {
                respFilterBean!!.gtname!![gradePosition].setChecked(position == gradePosition)
                for (index in respFilterBean!!.gtname!![gradePosition].child.indices) {
                    respFilterBean!!.gtname!![gradePosition].child[index].setChecked(position == gradePosition && childPosition == index)
                }
            }

    }

    /**
     * Runs when any filter dialog is dismissed; it resets all four labels to the default colour
     * and the down arrow, not just the one that was open.
     */
    private fun setImageStatus() {
        setTextColor333333()
        tv_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        tv_season.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        tv_campus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        tv_grade.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
    }

    private fun setTextColor333333() {
        tv_state.setTextColor(resources.getColor(R.color.color_333333))
        tv_season.setTextColor(resources.getColor(R.color.color_333333))
        tv_campus.setTextColor(resources.getColor(R.color.color_333333))
        tv_grade.setTextColor(resources.getColor(R.color.color_333333))
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }


}
