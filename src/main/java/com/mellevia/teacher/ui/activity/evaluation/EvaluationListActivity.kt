/*
 * Shows a paged list of student evaluations for the teacher whose id arrives in the intent extra
 * "class_teacher_id". onCreate runs initView (title, back button, first request), initListener
 * (pull-to-refresh, load-more, retry and network-guide buttons) and initData (RecyclerView adapter
 * over dataList), in that order. loadData and loadMoreData send a request through a new
 * TeacherPresenter. The presenter answers through onTeacherEvaluationResult,
 * onTeacherEvaluationLoadmoreResult or onError, which switch between the list and a shared
 * empty/error layout. curPage is the shared paging state: it goes back to 1 on refresh or retry
 * and goes up by one before each load-more.
 */
package com.mellevia.teacher.ui.activity.evaluation

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.data.protocol.Evaluation
import com.mellevia.teacher.data.protocol.TeacherEvaluation
import com.mellevia.teacher.presenter.teacher.TeacherPresenter
import com.mellevia.teacher.presenter.teacher.view.ITeacherView
import com.mellevia.teacher.ui.activity.NetworkSetupGuideActivity
import com.mellevia.teacher.ui.activity.base.BaseMVPActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.FlowTagAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.Base64Utils
import com.mellevia.teacher.utils.ImageLoader
import com.mellevia.teacher.widgets.ImageView.RoundedImageView
import com.mellevia.teacher.widgets.RatingBarView
import com.mellevia.teacher.widgets.smartRefreshLayout.SmartRefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.mellevia.teacher.widgets.tag.FlowTagLayout

/**
 * 学员评价列表
 */
class EvaluationListActivity : BaseMVPActivity<TeacherPresenter>(), ITeacherView {

    /**
     * Set once in onCreate from the intent and sent with every request.
     */
    lateinit var teacherId: String
    private var adapter: BaseRecyclerAdapter<Evaluation>? = null
    private var flowAdapter: FlowTagAdapter<String>? = null

    /**
     * Page numbers start at 1. rowNum is the page size sent with each request.
     */
    var curPage: Int = 1
    var rowNum: Int = 10

    /**
     * Backing list shared with the adapter: a first-page result replaces its contents and a
     * load-more result appends to it.
     */
    private val dataList = mutableListOf<Evaluation>()
    /**
     * Scratch list reused by every row bind and cleared before each row's tags are added.
     */
    private val flowTagList = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_evaluate)

        teacherId = intent.getStringExtra("class_teacher_id")

        initView()
        initListener()
        initData()
    }

    fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "学员评价"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The first request is sent here, before initData has created the adapter, so results rely
        // on the adapter?. calls.
        loadData()
    }

    fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes onTeacherEvaluationResult replace the list instead of
                // appending to it.
                curPage = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request, so after page 1 the call asks for page 2,
                // which is rows 11 to 20 with rowNum 10.
                curPage++
                loadMoreData()
            }
        })

        // 重试点击
        findViewById<TextView>(R.id.tipBtn).setOnClickListener {
            // Retry starts again from page 1 with the same path as a refresh.
            curPage = 1
            loadData()
        }

        // 解决网络问题点击
        findViewById<TextView>(R.id.tipBtn2).setOnClickListener {
            startActivity(Intent(this, NetworkSetupGuideActivity::class.java))
        }
    }

    private fun loadData() {
        // Each call builds a fresh presenter and attaches this activity as its view, so the
        // callbacks below receive the result.
        mPresenter = TeacherPresenter()
        mPresenter.mView = this
        mPresenter.getTeacherEvaluation(teacherId, curPage, rowNum)
    }

    private fun loadMoreData() {
        mPresenter = TeacherPresenter()
        mPresenter.mView = this
        mPresenter.loadMoreTeacherEvaluation(teacherId, curPage, rowNum)
    }

    fun initData() {
        findViewById<RecyclerView>(R.id.rvRecyclerView).layoutManager = LinearLayoutManager(this)

        // Binds each Evaluation row from dataList into item_evaluation_layout.
        adapter = object : BaseRecyclerAdapter<Evaluation>(dataList, R.layout.item_evaluation_layout) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: Evaluation, position: Int) {
                holder?.text(R.id.tv_name, model.teacher_evaluate_student_name)
                ImageLoader.display(this@EvaluationListActivity, holder?.findViewById(R.id.riv_headpic) as RoundedImageView,
                        model.teacher_evaluate_student_img, R.drawable.icon_student_default)
                holder.text(R.id.tv_course, model.teacher_evaluate_class_name)
                holder.text(R.id.evaluation_time, model.teacher_evaluate_date)
                // The content is stored Base64-encoded and is decoded before display.
                holder.text(R.id.tv_evaluation, Base64Utils.decode(model.teacher_evaluate_content))

                // 设置评星
                val ratingBarView = holder.findViewById(R.id.rb_rating) as RatingBarView
                // Only the first character of the star string is read. For "4.5" it gives 4 and
                // setRating(4f). Digits 6 to 9 fall to else and show 0 stars.
                if (!model.teacher_evaluate_stars.isNullOrEmpty()) {
                    when (model.teacher_evaluate_stars.subSequence(0, 1).toString().toInt()) {
                        0 -> {
                            ratingBarView.setRating(0f)
                        }
                        1 -> {
                            ratingBarView.setRating(1f)
                        }
                        2 -> {
                            ratingBarView.setRating(2f)
                        }
                        3 -> {
                            ratingBarView.setRating(3f)
                        }
                        4 -> {
                            ratingBarView.setRating(4f)
                        }
                        5 -> {
                            ratingBarView.setRating(5f)
                        }
                        else -> {
                            ratingBarView.setRating(0f)
                        }
                    }
                } else {
                    ratingBarView.setRating(0f)
                }

                // Tags arrive as one comma-separated string. Rows without tags hide the tag
                // layout.
                val flowLayout = holder.findViewById(R.id.ll_evaluation_layout) as FlowTagLayout
                if (model.teacher_evaluate_mark.isNullOrEmpty()) {
                    flowLayout.beGone()
                } else {
                    flowLayout.beVisible()

                    // A new tag adapter is created for every bound row, so the field only refers
                    // to the most recent one.
                    flowAdapter = FlowTagAdapter(this@EvaluationListActivity)
                    flowLayout.adapter = flowAdapter
                    flowTagList.clear()
                    // A leading comma is dropped so the first tag is not empty. Both ",a,b" and
                    // "a,b" give ["a", "b"].
                    if (model.teacher_evaluate_mark.startsWith(",")) {
                        flowTagList.addAll(model.teacher_evaluate_mark.substring(1, model.teacher_evaluate_mark.length).split(","))
                    } else {
                        flowTagList.addAll(model.teacher_evaluate_mark.split(","))
                    }
                    flowAdapter?.onlyAddAll(flowTagList)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = adapter
    }

    /**
     * Handles a first-page response. It restores the list views, stops both spinners and turns
     * load-more back on, because an earlier empty page may have turned it off.
     */
    override fun onTeacherEvaluationResult(teacherEvaluation: TeacherEvaluation) {
        findViewById<RelativeLayout>(R.id.rl_header_layout).beVisible()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).beVisible()
        findViewById<View>(R.id.emptyLayout).beGone()
        refreshAndLoadMoreFinish()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)

        // Clearing before adding drops all earlier pages. A null list leaves dataList empty.
        dataList.clear()
        teacherEvaluation.list?.let { dataList.addAll(it) }

        adapter?.notifyChange(dataList)

        // An empty first page switches to the empty state. Otherwise the header shows the server's
        // totalCount, for example "共25条评论".
        if (teacherEvaluation.list == null || teacherEvaluation.list.isEmpty()) {
            showEmpty()
        } else {
            findViewById<TextView>(R.id.evaluationCountView).text = "共" + teacherEvaluation.totalCount + "条评论"
        }
    }

    /**
     * Handles a later page: an empty page turns off further load-more, and a non-empty one is
     * appended to the rows already shown.
     */
    override fun onTeacherEvaluationLoadmoreResult(teacherEvaluation: TeacherEvaluation) {
        refreshAndLoadMoreFinish()

        if (teacherEvaluation.list == null || teacherEvaluation.list.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        } else {
            dataList.addAll(teacherEvaluation.list)
            adapter?.notifyChange(dataList)
        }
    }

    /**
     * Every error, from either request path, shows the network-failure version of the empty layout
     * with both the retry and the network-guide buttons.
     */
    override fun onError(msg: String) {
        findViewById<RelativeLayout>(R.id.rl_header_layout).beGone()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).beGone()
        findViewById<View>(R.id.emptyLayout).beVisible()

        findViewById<ImageView>(R.id.emptyImageView).setImageResource(R.drawable.icon_net_faile)
        findViewById<TextView>(R.id.tipTextView).text = "网络未连接，请检查您的网络设置"

        findViewById<TextView>(R.id.tipBtn).text = "点击刷新"
        findViewById<TextView>(R.id.tipBtn2).beVisible()
    }

    /**
     * Uses the same layout as onError but hides both buttons, so the no-data state offers no
     * retry.
     */
    fun showEmpty() {
        findViewById<RelativeLayout>(R.id.rl_header_layout).beGone()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).beGone()
        findViewById<View>(R.id.emptyLayout).beVisible()

        findViewById<ImageView>(R.id.emptyImageView).setImageResource(R.drawable.icon_no_evaluation)
        findViewById<TextView>(R.id.tipTextView).text = "还没有相关评价哦~"

        findViewById<TextView>(R.id.tipBtn).beGone()
        findViewById<TextView>(R.id.tipBtn2).beGone()
    }

    /**
     * Both finish calls are made because the caller does not know whether a refresh or a load-more
     * started the request.
     */
    private fun refreshAndLoadMoreFinish() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }
}
