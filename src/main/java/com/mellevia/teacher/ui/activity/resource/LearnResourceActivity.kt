/*
 * Shows the logged-in teacher a paged list of learning resources that can be filtered by season,
 * subject and resource type. getDatas first loads the filter options. initStatus then makes the
 * first entry of each option list the default in reqSearch, and getDataFromServer loads page 1
 * with those defaults. Pull-to-refresh, a filter pick from a popup, or a
 * PublishLearningResourceEvent resets curPage to 1 and reloads. Load-more raises curPage and
 * appends the new page. The shared state is reqSearch, curPage, dataList and respFilterBean; the
 * filter pick lists point at the same list objects that respFilterBean holds.
 */
package com.mellevia.teacher.ui.activity.resource

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.LearnResourcesTypeBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.ReqSearch
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.bean.RespSeason
import com.mellevia.teacher.bean.RespSubject
import com.mellevia.teacher.core.event.PublishLearningResourceEvent
import com.mellevia.teacher.data.protocol.LearningResource
import com.mellevia.teacher.data.protocol.ResKey
import com.mellevia.teacher.ui.activity.BaseActivity
import com.mellevia.teacher.ui.activity.ReleaseDynamicActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.Base64Utils
import com.mellevia.teacher.utils.CommonUtil
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.FriendsCircleImageLayout
import com.mellevia.teacher.widgets.ImageView.RoundedImageView
import com.mellevia.teacher.widgets.dialog.PopResourceScreentDialog
import com.mellevia.teacher.widgets.dialog.PopSeasonDialog
import com.mellevia.teacher.widgets.dialog.PopSubjectDialog
import com.mellevia.teacher.widgets.dialog.ProgressDialog
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_learn_resources.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LearnResourceActivity : BaseActivity() {
    /**
     * Assigned in initStatus to the very list held by respFilterBean.type, so positions clicked in
     * the type popup index the same entries that typeStatus marks as checked.
     */
    private var typeList: MutableList<LearnResourcesTypeBean>? = null
    /**
     * Same list object as respFilterBean.subject once initStatus has run; stays null until the
     * filter request succeeds, so the popup then gets a count of 0.
     */
    private var subjectList: MutableList<RespSubject>? = null
    /**
     * Same list object as respFilterBean.season once initStatus has run; null before that.
     */
    private var seasonList: MutableList<RespSeason>? = null
    private var popScreenDialog: PopResourceScreentDialog? = null
    private var popSeasonDialog: PopSeasonDialog? = null
    private var popSubjectDialog: PopSubjectDialog? = null
    /**
     * Holds the selected filter ids that getDataFromServer sends; a null or empty id leaves its
     * request key out entirely.
     */
    private var reqSearch: ReqSearch? = null//查询条件
    /**
     * Last successful filter response; the *Status methods flip the checked flags on its lists.
     */
    private var respFilterBean: RespFilter? = null//筛选条件
    private var adapter: BaseRecyclerAdapter<LearningResource>? = null
    /**
     * Backing list handed to every adapter built by initAdapter; a refresh replaces its contents
     * and a load-more appends to it.
     */
    private var dataList: MutableList<LearningResource> = ArrayList()
    /**
     * One-based page sent as curPage. Refresh, filter picks and publish events reset it to 1.
     * Load-more raises it before the request and lowers it again if the request fails.
     */
    private var curPage = 1// 当前页码
    private var rowNum = 10// 每页展示条数
    var mLoadingDialog: ProgressDialog? = null
    /**
     * Copied from enbaled_publish in the filter response; it stays false until that response
     * arrives, so the publish button only shows a toast before then.
     */
    private var mReleaseClick: Boolean = false
    /**
     * Tells BaseActivity which layout to inflate.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_learn_resources
    }

    /**
     * Runs on the main thread because it touches the refresh layout. It starts the refresh
     * animation and explicitly asks for page 1 again after another screen publishes a resource.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishLearningResourceEventBus(event: PublishLearningResourceEvent) {
        curPage = 1
        smartRefreshLayout.autoRefresh()
        getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    override fun initView() {
        // The guard avoids registering twice, which EventBus rejects with an exception; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        reqSearch = ReqSearch()
        tv_title.text = "学习资源"
        // One shared loading dialog: shown before the filter request and each filter-change
        // request, dismissed when the list response or a failure arrives.
        mLoadingDialog = ProgressDialog(this);// 弹出的等待框
        mLoadingDialog?.setLoadingText("加载中...")
        statusView.showContent()
        rl_recyclerView.layoutManager = LinearLayoutManager(this)
        initAdapter()
        // Retry reruns the whole start-up sequence, including the filter request and setting the
        // refresh listener again.
        statusView.setOnRetryClickListener {
            initData()
        }
    }

    /**
     * Builds a fresh adapter over dataList and attaches it. A non-empty refresh calls this again,
     * so every row is rebound from scratch.
     */
    private fun initAdapter() {
        adapter = object : BaseRecyclerAdapter<LearningResource>(dataList, R.layout.item_learn_resources) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: LearningResource?, position: Int) {
                holder?.text(R.id.tv_name, model?.app_teacher_name)
                // The cast is unchecked and assumes the row layout really contains a
                // RoundedImageView with this id.
                val ivLogo = holder?.findViewById(R.id.iv_head_image) as RoundedImageView
                Glide.with(this@LearnResourceActivity).load(model?.app_teacher_img).dontAnimate().placeholder(R.drawable.icon_head_img).into(ivLogo)
                holder.text(R.id.tv_resource_create_time, model?.createtime)
                // res_content arrives Base64-encoded and is decoded here for display.
                holder.text(R.id.tv_status_count, Base64Utils.decode(model?.res_content.toString()))
                var tvExerciseDetails = holder.findViewById(R.id.tv_exercise_details) as TextView
                // Rows are recycled, so the details link is hidden first and only shown again for
                // type "1".
                tvExerciseDetails.visibility = View.GONE
                val ivType = holder.findViewById(R.id.iv_source_type) as ImageView
                ivType.visibility = View.VISIBLE
                // res_type_id picks the type icon. Only "1" (exercise) also shows a details link,
                // which opens ClassChooserActivity with the RES_ID extra. Ids "2" to "5" only set
                // an icon, and any other id just keeps the link hidden.
                when (model?.res_type_id) {
                    "1" -> {
                        ivType.setImageResource(R.drawable.icon_learn_resource_exercise)
                        tvExerciseDetails.visibility = View.VISIBLE
                        tvExerciseDetails.setOnClickListener(View.OnClickListener {
                            // A click is ignored when CommonUtil.isFastClick() reports true, so
                            // rapid taps do not open several choosers.
                            if (!CommonUtil.isFastClick()) {
                                var intent = Intent(this@LearnResourceActivity, ClassChooserActivity::class.java)
                                intent.putExtra("RES_ID", model?.res_id)
                                startActivity(intent)
                            }
                        })
                    }
                    "2" -> {
                        ivType.setImageResource(R.drawable.icon_learn_resource_handout)
                    }
                    "3" -> ivType.setImageResource(R.drawable.icon_learn_resource_blackboard_writing)
                    "4" -> ivType.setImageResource(R.drawable.icon_learn_resource_real_question)
                    "5" -> ivType.setImageResource(R.drawable.icon_learn_resource_other)
                    else -> {
                        tvExerciseDetails.visibility = View.GONE
                    }
                }
                holder?.text(R.id.tv_status, model?.course)
                val friendsCircleImageLayout = holder.findViewById(R.id.ivGridView) as FriendsCircleImageLayout
                // The res_key entries are copied into a new list; a null res_key gives the image
                // grid an empty list.
                val urls = ArrayList<ResKey>()
                model?.res_key?.let {
                    for (imageInfo in it) {
                        urls.add(imageInfo)
                    }
                }
                friendsCircleImageLayout.setImageUrls(urls)
            }
        }
        rl_recyclerView.adapter = adapter
    }

    override fun initListener() {
        // All five views send their clicks to onClick, which branches on the view id.
        iv_back.setOnClickListener(this)
        ll_subject.setOnClickListener(this)
        ll_season.setOnClickListener(this)
        ll_type.setOnClickListener(this)
        floatActionButton.setOnClickListener(this)
    }

    override fun initData() {
        // Loads the filter options first; the list itself is only requested from that callback.
        getDatas()
        smartRefreshLayout.setEnableRefresh(true)//是否启用下拉刷新功能
        smartRefreshLayout.setEnableAutoLoadMore(true)//是否启用列表惯性滑动到底部时自动加载更多
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onFailure lowers it again.
                curPage++
                getDataFromServer(ConstantUtils.RefreshOrLoadmore.LOADMORE)
            }

            // Refresh restarts from page 1 and, on success, replaces the whole list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                curPage = 1
                getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
            }

        })
    }

    /**
     * 连接服务器请求数据
     */
    private fun getDatas() {
        // Without a login nothing is requested and the loading dialog is never shown.
        if (!UserUtils.isLogin(this)) return
        mLoadingDialog?.show()
        val params = LinkedHashMap<String, String?>()
        params["tea_id"] = UserUtils.getTeacherId(this)
        val body = HttpUtils.createRequestBody(params)
        // Fetches the filter options for this teacher. On code 200 it stores them, applies the
        // defaults, shows content and chains into the page-1 list request. Any other outcome
        // dismisses the dialog and shows a toast.
        HttpUtils.getApiManager().getLearnScreenType(body).enqueue(
                object : Callback<Mobile<RespFilter>> {
                    override fun onResponse(call: Call<Mobile<RespFilter>>, response: Response<Mobile<RespFilter>>?) {
                        if (response != null) {
                            if (response.body()?.code == 200) {
                                respFilterBean = response.body().data
                                respFilterBean?.let { mReleaseClick = it.enbaled_publish }
                                initStatus()
                                statusView.showContent()
                                getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
                                // Returns early so the loading dialog stays up until the chained
                                // list request finishes.
                                return
                            }
                        }
                        mLoadingDialog?.dismiss()
                        ToastUtils.toastShowLong(this@LearnResourceActivity, "获取数据异常")
                    }

                    // A transport failure switches to the retry state; tapping it reruns initData.
                    override fun onFailure(call: Call<Mobile<RespFilter>>, t: Throwable) {
                        mLoadingDialog?.dismiss()
                        statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                    }
                })
    }

    /**
     * 从服务器获取数据
     */
    private fun getDataFromServer(status: ConstantUtils.RefreshOrLoadmore) {
        //1、如果老师ID为空，则不调用
        val teacherId = UserUtils.getTeacherId(this)
        // Sends no request when there is no teacher id.
        if (teacherId.isNullOrEmpty()) return
        //预请求参数的封装
        val params = LinkedHashMap<String, String?>()
        //老师ID
        params["tea_id"] = UserUtils.getTeacherId(this)
        //当前页数
        params["curPage"] = curPage.toString()
        //查询条数
        params["rowNum"] = rowNum.toString()
        //学科ID
        reqSearch?.class_subject_id?.let {
            // Filter keys are only added when set. For example, with subject "" and season "7",
            // the body carries st_id=7 and no subject_id key.
            if (it.isNotEmpty()) {
                params["subject_id"] = it
            }
        }
        //季节ID
        reqSearch?.class_season_id?.let {
            if (it.isNotEmpty()) {
                params["st_id"] = it
            }
        }
        //学习资源类型
        reqSearch?.res_type_id?.let {
            if (it.isNotEmpty()) {
                params["res_type_id"] = it
            }
        }
        val body = HttpUtils.createRequestBody(params)
        // Requests one page of rowNum rows. The status argument decides whether the result
        // replaces or extends dataList.
        HttpUtils.getApiManager().getLearnResouseList(body).enqueue(object : Callback<Mobile<MutableList<LearningResource>>> {
            override fun onFailure(call: Call<Mobile<MutableList<LearningResource>>>, t: Throwable) {
                // Stops both the refresh and the load-more indicators, whichever one started this
                // request.
                refreshAndLoadMoreFinish()
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, a failed load of page 3 resets curPage to 2. Refresh failures leave it
                // at 1.
                if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE && curPage > 1) {
                    curPage--
                }
                mLoadingDialog?.dismiss()
            }

            override fun onResponse(call: Call<Mobile<MutableList<LearningResource>>>, response: Response<Mobile<MutableList<LearningResource>>>?) {
                refreshAndLoadMoreFinish()
                mLoadingDialog?.dismiss()
                if (response != null) {
                    if (response.body()?.code == 200) {
                        val learningResourceList = response.body().data
                        // A non-empty refresh replaces dataList and rebuilds the adapter. An empty
                        // one shows the empty state and leaves dataList as it was.
                        if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) { //刷新
                            if (learningResourceList != null && learningResourceList.size > 0) {
                                statusView.showContent()
                                dataList.clear()
                                dataList.addAll(learningResourceList)
                                initAdapter()
                            } else {
                                statusView.showEmpty(R.drawable.icon_learning_resource_empty, "您还没有上传学习资源哦~", "", false)
                            }
                        } else if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {//加载更多
                            if (learningResourceList != null && learningResourceList.size > 0) {
                                dataList.addAll(learningResourceList)
                                // Appends rows and hands the grown dataList to the existing
                                // adapter.
                                adapter?.notifyChange(dataList)
                            } else {
                                // An empty load-more page only shows a toast; curPage keeps its
                                // raised value.
                                ToastUtils.toastShowShort(this@LearnResourceActivity, "没有更多数据了")
                            }
                        }
                        return
                    }
                }
                // Reached for a null response or any code other than 200; the toast shows the
                // server message as text.
                ToastUtils.toastShowLong(this@LearnResourceActivity, response?.body()?.message.toString())
            }
        })
    }

    /**
     * 初始化筛选条件，默认选中第一项
     */
    private fun initStatus() {
        // For each non-empty option list, marks the first entry checked and copies its id into
        // reqSearch, so the first list request is already filtered by these defaults. An empty or
        // null list leaves its filter unset.
        respFilterBean?.let {
            it.season?.let {
                if (it.size > 0) {
                    seasonList?.clear()
                    // Points the pick list at the response's own list, so popup positions and
                    // checked flags refer to the same objects.
                    seasonList = respFilterBean!!.season
                    it[0].isChecked = true
                    reqSearch?.class_season_id = it[0].st_id
                }
            }
            it.subject?.let {
                if (it.size > 0) {
                    subjectList?.clear()
                    subjectList = respFilterBean!!.subject
                    it[0].checked = true
                    reqSearch?.class_subject_id = it[0].subject_id
                }
            }
            it.type?.let {
                if (it.size > 0) {
                    typeList?.clear()
                    typeList = respFilterBean!!.type
                    it[0].checked = true
                    reqSearch?.res_type_id = it[0].res_type_id
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Branches on the clicked view id. The three filter headers each open a popup, the back
        // arrow closes the screen, and the floating button opens the publish screen.
        when (v?.id) {
        //返回
            R.id.iv_back -> {
                this.finish()
            }
        //学科
            R.id.ll_subject -> {
                // Highlights the opened header and flips its arrow up; setImageStatus undoes this
                // when the popup closes.
                tv_subject.setTextColor(resources.getColor(R.color.color_11a665))
                tv_subject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // The item count and list come from subjectList. A pick stores the id, moves the
                // checked mark, updates the label, closes the popup and reloads page 1 behind the
                // loading dialog.
                popSubjectDialog = PopSubjectDialog(this@LearnResourceActivity, AdapterView.OnItemClickListener { parent, view, position, id ->
                    val subject_id = subjectList?.get(position)?.subject_id
                    reqSearch?.class_subject_id = subject_id
                    subjectStatus(position)
                    tv_subject.text = subjectList?.get(position)?.subject_name
                    popSubjectDialog?.dismiss()
                    curPage = 1
                    mLoadingDialog?.show()
                    getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
                }, subjectList?.size ?: 0).setList(subjectList)
                popSubjectDialog?.showAsDropDown(view)
                popSubjectDialog?.setOnDismissListener {
                    setImageStatus()
                }
            }
        //季节
            R.id.ll_season -> {
                tv_season.setTextColor(resources.getColor(R.color.color_11a556))
                tv_season.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // Same flow as the subject popup, but for seasons; this dialog takes its item
                // count before the click listener.
                popSeasonDialog = PopSeasonDialog(this, seasonList?.size ?: 0, AdapterView.OnItemClickListener { parent, view, position, id ->
                    val st_id = seasonList?.get(position)?.st_id
                    tv_season.text = seasonList?.get(position)?.st_name
                    reqSearch?.class_season_id = st_id
                    seasonStatus(position)
                    popSeasonDialog?.dismiss()
                    curPage = 1
                    mLoadingDialog?.show()
                    getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
                }).setList(seasonList)
                popSeasonDialog?.showAsDropDown(view)
                popSeasonDialog?.setOnDismissListener {
                    setImageStatus()
                }
            }
        //学习资源类型
            R.id.ll_type -> {
                tv_type.setTextColor(resources.getColor(R.color.color_11a556))
                tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                // Same flow as the subject popup, but for resource types.
                popScreenDialog = PopResourceScreentDialog(this@LearnResourceActivity, AdapterView.OnItemClickListener { parent, view, position, id ->
                    val res_type_id = typeList?.get(position)?.res_type_id
                    tv_type.text = typeList?.get(position)?.res_type_name
                    reqSearch?.res_type_id = res_type_id
                    typeStatus(position)
                    popScreenDialog?.dismiss()
                    curPage = 1
                    mLoadingDialog?.show()
                    getDataFromServer(ConstantUtils.RefreshOrLoadmore.REFRESH)
                }, typeList?.size ?: 0).setList(typeList)
                popScreenDialog?.showAsDropDown(view)
                // Closing the popup by any means resets all three headers to their neutral look.
                popScreenDialog?.setOnDismissListener {
                    setImageStatus()
                }
            }

        //跳转到发布页面
            R.id.floatActionButton -> {
                // Publishing is only allowed when the filter response set enbaled_publish.
                if (mReleaseClick) {
                    startActivity(Intent(this, ReleaseDynamicActivity::class.java))
                } else {
                    ToastUtils.toastShowShort(this, "您当前没有授课班级，暂时不能发布学习资源哦~")
                }
            }
        }
    }

    /**
     * Resets all three headers, not just the one that was opened, to neutral text and down arrows.
     */
    private fun setImageStatus() {
        setTextColor333333()
        tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        tv_season.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        tv_subject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
    }

    private fun setTextColor333333() {
        tv_type.setTextColor(resources.getColor(R.color.color_333333))
        tv_season.setTextColor(resources.getColor(R.color.color_333333))
        tv_subject.setTextColor(resources.getColor(R.color.color_333333))
    }

    /**
     * 季节状态
     */
    private fun seasonStatus(position: Int) {
        // Single-select: only the entry at position stays checked. For example, position 2 of four
        // seasons gives false, false, true, false. Once respFilterBean is set, its season list
        // must be non-null, because the !! would throw otherwise.
        if (respFilterBean != null) {
            val respFilter = respFilterBean
            if (respFilter!!.season!!.size > 0) {
                if (respFilter.season != null) {
                    for (j in respFilter.season!!.indices) {
                        if (position == j) {
                            respFilter.season!![j].isChecked = true
                        } else {
                            respFilter.season!![j].isChecked = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 学科状态
     */
    private fun subjectStatus(position: Int) {
        // Same single-select marking as seasonStatus, applied to the subject list; subject must be
        // non-null once respFilterBean is set.
        if (respFilterBean != null) {
            val respFilter = respFilterBean
            if (respFilter!!.subject!!.size > 0) {
                if (respFilter.subject != null) {
                    for (j in respFilter.subject!!.indices) {
                        if (position == j) {
                            respFilter.subject!![j].checked = true
                        } else {
                            respFilter.subject!![j].checked = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 学习资源类型状态
     */
    private fun typeStatus(position: Int) {
        // Same single-select marking as seasonStatus, applied to the type list; type must be
        // non-null once respFilterBean is set.
        if (respFilterBean != null) {
            val respFilter = respFilterBean
            if (respFilter!!.type!!.size > 0) {
                if (respFilter.type != null) {
                    for (j in respFilter.type!!.indices) {
                        if (position == j) {
                            respFilter.type!![j].checked = true
                        } else {
                            respFilter.type!![j].checked = false
                        }
                    }
                }
            }
        }
    }


    /**
     * 刷新和上拉加载取消
     */
    private fun refreshAndLoadMoreFinish() {
        // Both are called because a response does not say which gesture started it.
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register in initView so EventBus no longer delivers events to the destroyed
        // screen.
        EventBus.getDefault().unregister(this)
        // Closes the loading dialog if a request was still pending when the screen was destroyed.
        mLoadingDialog?.dismiss()
    }
}
