/*
 * Shows the current teacher's online courses as a paged list that can be filtered by subject,
 * season and status. initView binds the adapter to listData, and initData wires pull-to-refresh
 * and load-more. initData then fetches the filter options through getDatas and loads page 1
 * through getRefreshDatas. Picking an entry in one of the three drop-down popups stores its id in
 * reqSearch, moves the checked mark to that entry and reloads from page 1. pageCount and
 * requestSeq are shared by every list request, and a callback whose sequence number is no longer
 * the latest is dropped.
 */
package com.mellevia.teacher.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.ReqSearch
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.ui.adapter.OnLineClassRoomAdapter
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.dialog.OnlineStatusDialog
import com.mellevia.teacher.widgets.dialog.PopSeasonDialog
import com.mellevia.teacher.widgets.dialog.PopSubjectDialog
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_online_calssroom.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
    功能描述:在线课堂
    */
class OnlineClassRoomActivity : BaseActivity() {

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_online_calssroom
    }

    /**
     * Built in initView over listData, and told to redraw with notifyDataSetChanged each time
     * listData is changed in place.
     */
    var adapter:OnLineClassRoomAdapter? = null

    /**
     * Filter options from getDatas. While this is null, the subject popup refuses to open, but the
     * season and status popups still open with a size of 0.
     */
    var respFilter:RespFilter?=null

    /**
     * Holds the selected filter ids. It is created in initView, and getRefreshDatas sends only the
     * ids that are not empty.
     */
    private var reqSearch: ReqSearch? = null

    private var popSubjectDialog:PopSubjectDialog?= null
    private var popSeasonDialog: PopSeasonDialog? = null
    private var onlineStatusDialog:OnlineStatusDialog? = null


    /**
     * The adapter keeps this same list instance, so refreshes clear and refill it rather than
     * assigning a new list.
     */
    var listData:MutableList<RespCourse.RespCourseChild2> = ArrayList()

    override fun initView() {
        reqSearch = ReqSearch()
        tv_title.text = "在线课堂"

        rv_online.layoutManager = LinearLayoutManager(this)
        adapter = OnLineClassRoomAdapter(this,listData)
        rv_online.adapter = adapter
        adapter?.notifyDataSetChanged()

    }

    override fun initListener() {
        // The activity itself is the listener, and onClick dispatches on the view id.
        ll_subject.setOnClickListener(this)
        ll_season.setOnClickListener(this)
        ll_campus.setOnClickListener(this)

        iv_back.setOnClickListener(this)

        //重试操作
        statusView.setOnRetryClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A retry starts over from page 1 as a refresh, so the error view is replaced by
                // the loading view and then by the result.
                pageCount = 1
                statusView.showLoading()
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
            }
        })
    }

    override fun initData() {

        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableAutoLoadMore(true)

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advance to the next page. A failed request rolls this back.
                pageCount ++
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.LOADMORE)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh always restarts paging at page 1.
                pageCount = 1
                statusView.showLoading()
                getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)

            }

        })

        // The filter request and the first page request run independently, and neither waits for
        // the other.
        getDatas()

        pageCount = 1
        statusView.showLoading()
        getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    /**
     * Loads the filter option groups for the teacher. With no teacher id it returns without
     * sending anything, and a failure is silently ignored, which leaves respFilter null.
     */
    private fun getDatas(){
        val jsonMap = mutableMapOf<Any,Any>()
        if (UserUtils.getTeacherId(this).isNullOrEmpty()){
            return
        }
        jsonMap["tea_id"] = UserUtils.getTeacherId(this)

        val requestBody = HttpUtils.createRequestBody(jsonMap)
        val apiManager = HttpUtils.getApiManager()
        apiManager.getOnlineScreeningItems(requestBody).enqueue(object : Callback<Mobile<RespFilter>>{
            override fun onResponse(call: Call<Mobile<RespFilter>>?,
                                    response: Response<Mobile<RespFilter>>?) {


                // Only code 200 counts as success. Any other code shows the server message, or an
                // empty toast when there is no message.
                if (response?.body()?.code == 200){
                    respFilter = response.body()?.data

                    // The first entry of each non-empty group is marked checked. reqSearch stays
                    // unset until the user picks an entry, so the list request remains unfiltered.
                    if (respFilter?.subject != null && respFilter?.subject?.size!!>0){
                        respFilter?.subject!![0].checked = true
                    }
                    if (respFilter?.season != null && respFilter?.season?.size!!>0){
                        respFilter?.season!![0].isChecked = true
                    }
                    if (respFilter?.status != null && respFilter?.status?.size!!>0){
                        respFilter?.status!![0].isChecked = true
                    }
                    return
                }

                ToastUtils.toastShowLong(this@OnlineClassRoomActivity,response?.body()?.message?:"")
            }

            override fun onFailure(call: Call<Mobile<RespFilter>>?, t: Throwable?) {

            }

        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ll_subject->{

                // Subject options come only from respFilter, so nothing opens before getDatas
                // succeeds.
                if (respFilter==null){
                    return
                }
                // Highlights the open tab and flips its arrow upward. setImageStatus undoes this
                // when the popup is dismissed.
                tv_subject.setTextColor(resources.getColor(R.color.color_11a665))
                tv_subject.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_up,0)

                popSubjectDialog = PopSubjectDialog(this, object : AdapterView.OnItemClickListener{
                    override fun onItemClick(parent: AdapterView<*>?,
                                             view: View?,
                                             position: Int,
                                             id: Long) {
                        // position indexes respFilter.subject, the same list handed to setList, so
                        // the clicked row maps directly to its entry.
                        val subjectId = respFilter?.subject?.get(position)?.subject_id
                        popSubjectDialog?.dismiss()
                        reqSearch?.subject_id = subjectId
                        // Moves the checked mark to the picked subject so the popup shows the
                        // current choice the next time it opens.
                        subjectStatus(position)
                        tv_subject.text = respFilter?.subject?.get(position)?.subject_name
                        popSubjectDialog?.dismiss()

                        // Any filter change restarts paging, so earlier pages loaded under the old
                        // filter are replaced.
                        pageCount = 1
                        statusView.showLoading()
                        getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                    }

                },respFilter?.subject?.size?:0).setList(respFilter?.subject)

                popSubjectDialog?.showAsDropDown(titleLine)

                popSubjectDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                        setImageStatus()
                    }
                })

            }
            R.id.ll_season->{

                tv_season.setTextColor(resources.getColor(R.color.color_11a556))
                tv_season.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_up,0)

                //年度
                popSeasonDialog = PopSeasonDialog(this,respFilter?.season?.size?:0,object : AdapterView.OnItemClickListener{
                    override fun onItemClick(parent: AdapterView<*>?,
                                             view: View?,
                                             position: Int,
                                             id: Long) {
                        // Season selection stores st_id, which getRefreshDatas sends as the st_id
                        // field.
                        val st_id = respFilter?.season?.get(position)?.st_id
                        tv_season.text = respFilter?.season?.get(position)?.st_name

                        reqSearch?.st_id = st_id
                        seasonStatus(position)
                        popSeasonDialog?.dismiss()
                        pageCount = 1
                        statusView.showLoading()
                        getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                    }

                }).setList(respFilter?.season)

                popSeasonDialog?.showAsDropDown(titleLine)

                popSeasonDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                        setImageStatus()
                    }

                })
            }
            // The status tab follows the same open, pick and reload steps as the season tab.
            R.id.ll_campus->{
                tv_campus.setTextColor(resources.getColor(R.color.color_11a556))
                tv_campus.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_up,0)

                //状态
                onlineStatusDialog = OnlineStatusDialog(this,respFilter?.status?.size?:0,object :AdapterView.OnItemClickListener{
                    override fun onItemClick(parent: AdapterView<*>?,
                                             view: View?,
                                             position: Int,
                                             id: Long) {
                        // class_status becomes reqSearch.status and is sent as the status field.
                        val status = respFilter?.status?.get(position)?.class_status
                        reqSearch?.status = status
                        tv_campus.text = respFilter?.status?.get(position)?.class_name
                        initializeStatus(position)
                        onlineStatusDialog?.dismiss()

                        pageCount = 1
                        statusView.showLoading()
                        getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
                    }

                }).setList(respFilter?.status)
                onlineStatusDialog?.showAsDropDown(titleLine)
                onlineStatusDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                        setImageStatus()
                    }
                })
            }
            R.id.iv_back->{
                finish()
            }
        }
    }


    /**
     * Page number for the next list request. Load-more raises it before the request, and failures
     * roll it back.
     */
    private var pageCount = 1  //初始值
    /**
     * Raised once per list request. Each callback compares its captured seq against this value.
     * Example: a refresh sends seq 3 and then a filter change sends seq 4. If seq 3 answers last,
     * it is ignored and does not overwrite the seq 4 list.
     */
    private var requestSeq = 0
    private var dataList: MutableList<RespCourse.RespCourseChild2> = arrayListOf()

    /**
     * 获取直播课程数据
     */
    private fun getRefreshDatas(status: ConstantUtils.RefreshOrLoadmore) {
        val jsonMap = mutableMapOf<Any, Any>()
        // Pages are 1-based, with 20 rows each, and both values are sent as strings.
        jsonMap["curPage"] = pageCount.toString()
        jsonMap["rowNum"] = "20"
        jsonMap["tea_id"] = UserUtils.getTeacherId(this)

        // Each filter is included only when a value has been selected. An empty or null id leaves
        // that filter out of the request.
        if (!reqSearch?.st_id.isNullOrEmpty()){
            jsonMap["st_id"] = reqSearch?.st_id.toString()
        }
        if (!reqSearch?.subject_id.isNullOrEmpty()){
            jsonMap["subject_id"] = reqSearch?.subject_id.toString()
        }

        if (!reqSearch?.status.isNullOrEmpty()){
            jsonMap["status"] = reqSearch?.status.toString()
        }

        val requestBody = HttpUtils.createRequestBody(jsonMap)
        // The sequence number is captured before enqueueing, so every callback knows which request
        // it belongs to.
        val seq = ++requestSeq
        HttpUtils.getApiManager().getOnlineCourseList(requestBody).enqueue(
            object : retrofit2.Callback<Mobile<List<RespCourse.RespCourseChild2>>> {
                override fun onFailure(call: Call<Mobile<List<RespCourse.RespCourseChild2>>>?,
                                       t: Throwable?) {
                    // A stale failure must not touch pageCount or the views, because a newer
                    // request now owns them.
                    if (seq != requestSeq) return
                    // Example: load-more raised pageCount from 2 to 3, so a failure returns it to
                    // 2 and the next load-more asks for page 3 again. A failed refresh would drop
                    // 1 to 0, and the clamp restores it to 1.
                    pageCount--
                    if (pageCount < 1) {
                        pageCount = 1
                    }
                    refreshAndLoadMoreFinish()
                    // A failed refresh replaces the screen with the retry view, while a failed
                    // load-more only shows a toast and keeps the rows already loaded.
                    if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
                        statusView.showEmpty(
                            R.drawable.icon_net_faile,
                            "网络未连接，请检查您的网络设置",
                            "点击刷新",
                            true
                        )
                    } else {
                        ToastUtils.toastShowLong(this@OnlineClassRoomActivity, "网络未连接，请检查您的网络设置")
                    }
                }

                override fun onResponse(call: Call<Mobile<List<RespCourse.RespCourseChild2>>>?,
                                        response: Response<Mobile<List<RespCourse.RespCourseChild2>>>?) {
                    if (seq != requestSeq) return
                    // Indicators are stopped before the result is examined, so they end whether
                    // the code is 200 or not.
                    refreshAndLoadMoreFinish()
                    if (response?.body()?.code == 200) {
                        successDatas(response.body()?.data, status)
                    } else {
                        // For a non-200 reply, the full error view appears only when on page 1.
                        // Only a load-more rolls pageCount back, because a refresh is already at
                        // 1.
                        if (pageCount == 1) {
                            statusView.showEmpty(
                                R.drawable.icon_net_faile,
                                "网络未连接，请检查您的网络设置",
                                "点击刷新",
                                true
                            )
                        }
                        ToastUtils.toastShowLong(this@OnlineClassRoomActivity, response?.body()?.message ?: "")
                        if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                            pageCount--
                        }
                    }
                }
            })
    }


    /**
     * 停止刷新和上啦加载的动画
     */
    private fun refreshAndLoadMoreFinish(){
        // Called for both refresh and load-more outcomes, so both indicators are stopped without
        // checking which one was running.
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    /**
     * 数据处理
     */
    private fun successDatas(data: List<RespCourse.RespCourseChild2>?,
                             status: ConstantUtils.RefreshOrLoadmore) {

        // A refresh with rows replaces the whole list, and an empty refresh shows the no-video
        // state instead.
        if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {//刷新
            if (data != null && data.isNotEmpty()) {
                statusView.showContent()
                listData.clear()
                listData.addAll(data)
                adapter?.notifyDataSetChanged()
            } else {
                statusView.showEmpty(R.drawable.empty_video, "暂无视频哟~", "", false)
            }
        } else {//上啦加载
            // A load-more appends its rows after the existing ones, and an empty page shows a
            // toast that there is no more data.
            if (data != null && data.isNotEmpty()) {
                statusView.showContent()
                listData.addAll(data)
                adapter?.notifyDataSetChanged()
            } else {
                ToastUtils.toastShowShort(this,"没有更多数据了")
            }
        }

    }

    /**
     * 年度图片选中修改
     */
    private fun seasonStatus(position: Int){
        // Exactly one entry ends up checked. Example: position 2 in a four-entry list sets index 2
        // true and indexes 0, 1 and 3 false.
        if (respFilter?.season!=null && respFilter?.season?.size!!>0){
            respFilter?.season!!.forEachIndexed { index, respSeason ->
                respSeason.isChecked = position == index
            }
        }
    }

    /**
     * 学科图片选中修改
     */
    private fun subjectStatus(position: Int){
        // Same single-selection rule for subjects, using the checked field instead of isChecked.
        if (respFilter!=null && respFilter?.subject?.size!!>0){
            respFilter?.subject!!.forEachIndexed { index, respSubject ->
                respSubject.checked = position == index
            }
        }
    }

    /**
     * 初始化授课状态
     */
    private fun initializeStatus(position: Int){
        // Same single-selection rule for the status options.
        if (respFilter!=null && respFilter?.status?.size!!>0){
            respFilter?.status!!.forEachIndexed { index, respStatus ->
                respStatus.isChecked = position == index
            }
        }
    }


    /**
     * 导航栏图片设置
     */
    private fun setImageStatus(){
        // All three tabs are reset, not only the one whose popup closed, so no highlight is left
        // behind.
        tv_subject.setTextColor(resources.getColor(R.color.color_333333))
        tv_season.setTextColor(resources.getColor(R.color.color_333333))
        tv_campus.setTextColor(resources.getColor(R.color.color_333333))

        tv_campus.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_down,0)
        tv_season.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_down,0)
        tv_subject.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_down,0)
    }

}
