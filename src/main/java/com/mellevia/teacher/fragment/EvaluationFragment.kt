/*
 * Lists a teacher's evaluations with pull-to-refresh and paged load-more. The teacher id is read
 * from the fragment arguments under "TEACHER_ID". loadData and loadMoreData each create a fresh
 * TeacherPresenter, wire it to this view and request page curPage of rowNum rows. The presenter
 * answers through onTeacherEvaluationResult, onTeacherEvaluationLoadmoreResult or onError. Results
 * replace or extend dataList, which the adapter binds from. Empty and error answers hide the list
 * and switch one shared placeholder area to an empty or a network-error state.
 */
package com.mellevia.teacher.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.data.protocol.Evaluation
import com.mellevia.teacher.data.protocol.TeacherEvaluation
import com.mellevia.teacher.presenter.teacher.TeacherPresenter
import com.mellevia.teacher.presenter.teacher.view.ITeacherView
import com.mellevia.teacher.ui.activity.NetworkSetupGuideActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.FlowTagAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.ui.fragment.BaseMVPFragment
import com.mellevia.teacher.utils.Base64Utils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.widgets.ImageView.RoundedImageView
import com.mellevia.teacher.widgets.RatingBarView
import com.mellevia.teacher.widgets.smartRefreshLayout.SmartRefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.mellevia.teacher.widgets.tag.FlowTagLayout

class EvaluationFragment : BaseMVPFragment<TeacherPresenter>(), ITeacherView {
    private var adapter: BaseRecyclerAdapter<Evaluation>? = null
    private var flowAdapter: FlowTagAdapter<String>? = null
    /**
     * Assigned from the arguments on every load, so reading it before the first load reaches a
     * lateinit that was never set.
     */
    lateinit var teacherId: String

    /**
     * Page numbers start at 1; with rowNum 10, the first load-more requests page 2, which holds
     * rows 11 to 20.
     */
    var curPage: Int = 1
    var rowNum: Int = 10
    private val dataList = mutableListOf<Evaluation>()
    private val flowTagList = mutableListOf<String>()
    /**
     * Changed only by a non-empty refresh result; a load-more result never changes it.
     */
    var totalCount: Int = 0  // 总记录数

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.fragment_teacher_evaluation, container, false)
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.rv_teacher_evaluation).layoutManager =
            LinearLayoutManager(context)
        adapter = object : BaseRecyclerAdapter<Evaluation>(dataList, R.layout.item_evaluation_layout) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: Evaluation, position: Int) {
                val totalCountView = holder?.findViewById<View>(R.id.rl_total_count)
                val tv_total_count = holder?.findViewById<View>(R.id.tv_total_count) as TextView
                // Visibility is set in both branches because row views are recycled. For example,
                // totalCount 23 shows "共23条评论" above row 0 and hides that header in every other
                // row.
                if (position == 0 && totalCount > 0) {
                    totalCountView?.visibility = View.VISIBLE
                    // 评论统计
                    tv_total_count.text = "共${totalCount}条评论"
                } else {
                    totalCountView?.visibility = View.GONE
                }

                // 评论人
                holder.text(R.id.tv_student_name, model.teacher_evaluate_student_name)
                val iv_student_thumbnail = holder.findViewById<View>(R.id.iv_student_thumbnail) as RoundedImageView
                Glide.with(context)
                    .load(model.teacher_evaluate_student_img)
                    .dontAnimate()
                    .placeholder(R.drawable.icon_header)
                    .into(iv_student_thumbnail)
                // 评论人班级
                holder.text(R.id.tv_student_organize, model.teacher_evaluate_class_name)
                // 评论时间
                holder.text(R.id.tv_evaluation_date, model.teacher_evaluate_date)
                // 老师评价
                holder.text(R.id.tv_evaluation, Base64Utils.decode(model.teacher_evaluate_content))
                // 学生评分
                val rb_rating = holder.findViewById<View>(R.id.rb_rating) as RatingBarView
                // Only the first character of the stars string is read as a digit. So "4.5" gives
                // 4 stars, while "0" or "9" fall through to 0.
                when {
                    model.teacher_evaluate_stars.isNullOrEmpty() -> rb_rating.rating = 0f
                    model.teacher_evaluate_stars.subSequence(0, 1).toString().toInt() == 1 -> rb_rating.rating = 1F
                    model.teacher_evaluate_stars.subSequence(0, 1).toString().toInt() == 2 -> rb_rating.rating = 2F
                    model.teacher_evaluate_stars.subSequence(0, 1).toString().toInt() == 3 -> rb_rating.rating = 3F
                    model.teacher_evaluate_stars.subSequence(0, 1).toString().toInt() == 4 -> rb_rating.rating = 4F
                    model.teacher_evaluate_stars.subSequence(0, 1).toString().toInt() == 5 -> rb_rating.rating = 5F
                    else -> rb_rating.rating = 0f
                }
                val flowLayout = holder.findViewById<View>(R.id.ll_evaluation_layout) as FlowTagLayout
                // 评论标签 为空代表没有标签
                if (model.teacher_evaluate_mark.isNullOrEmpty()) {
                    flowLayout.beGone()
                } else {
                    flowLayout.beVisible()
                    // A new FlowTagAdapter is created for each bound row and kept in the shared
                    // flowAdapter field. The shared flowTagList is cleared so that only this row's
                    // tags are passed on.
                    flowAdapter = FlowTagAdapter(context)
                    flowLayout.adapter = flowAdapter
                    flowTagList.clear()
                    // A leading comma is dropped before splitting, so ",a,b" yields [a, b] rather
                    // than ["", a, b].
                    if (model.teacher_evaluate_mark.startsWith(",")) {
                        val mark = model.teacher_evaluate_mark
                        val markResult = mark.substring(1, mark.length)
                        flowTagList.addAll(markResult.split(","))
                    } else {
                        flowTagList.addAll(model.teacher_evaluate_mark.split(","))
                    }
                    flowAdapter?.onlyAddAll(flowTagList)
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_teacher_evaluation).adapter = adapter
    }

    override fun initListener() {
        // 刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh always starts again from the first page and replaces the whole
                    // list.
                    curPage = 1
                    loadData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request, for example from 1 to 2 after the
                    // first page.
                    curPage += 1
                    loadMoreData()
                }
            })
        // Retry resets curPage to 1 and reloads from the first page.
        view!!.findViewById<TextView>(R.id.tipBtn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                curPage = 1
                loadData()
            }
        })
        view!!.findViewById<TextView>(R.id.tipBtn2).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // 点击要查看设置指南
                activity!!.startActivity(Intent(activity, NetworkSetupGuideActivity::class.java))
            }
        })
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        // With no arguments there is no teacher id, so the empty state is shown and no request is
        // sent.
        if (arguments == null) {
            showEmpty()
            return
        }
        // A fresh presenter is created per load and pointed back at this fragment, so its answers
        // come back through the ITeacherView callbacks below.
        mPresenter = TeacherPresenter()
        mPresenter.mView = this
        teacherId = arguments!!.getString("TEACHER_ID")
        mPresenter.getTeacherEvaluation(teacherId, this.curPage, this.rowNum)
    }

    private fun loadMoreData() {
        // Unlike loadData, missing arguments here return without showing the empty state.
        if (arguments == null)
            return
        mPresenter = TeacherPresenter()
        mPresenter.mView = this
        teacherId = arguments!!.getString("TEACHER_ID")
        mPresenter.loadMoreTeacherEvaluation(teacherId, this.curPage, this.rowNum)
    }

    override fun onTeacherEvaluationResult(teacherEvaluation: TeacherEvaluation) {
        // Both spinners are stopped first so they end on every path. An empty page then shows the
        // empty state and leaves totalCount and dataList unchanged.
        refreshAndLoadMoreFinish()
        if (teacherEvaluation.list.isEmpty()) {
            showEmpty()
            return
        }
        totalCount = teacherEvaluation.totalCount
        // Makes the list visible again after an earlier empty or error state had hidden it.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).beVisible()
        dataList.clear()
        dataList.addAll(teacherEvaluation.list)
        adapter?.notifyChange(dataList)
    }

    override fun onTeacherEvaluationLoadmoreResult(teacherEvaluation: TeacherEvaluation) {
        // Rows from this page are appended after the ones already shown. An empty or null page
        // only shows the "no more data" toast and leaves the list as it is.
        refreshAndLoadMoreFinish()
        if (teacherEvaluation.list == null || teacherEvaluation.list.isEmpty()) {
            view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
            ToastUtils.toastShowShort(activity!!, "没有更多数据了")
            return
        }
        dataList.addAll(teacherEvaluation.list)
        adapter?.notifyChange(dataList)
    }

    override fun onError(msg: String) {
        // Used for both refresh and load-more failures, so either one hides the list and shows the
        // network-error state.
        refreshAndLoadMoreFinish()
        showError()
    }

    private fun showEmpty() {
        // Hides the list, the tip text and both buttons, leaving only the empty-evaluation image
        // and no retry button.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).beGone()
        view!!.findViewById<ImageView>(R.id.emptyImageView).setImageResource(R.drawable.icon_evaluation_empty)
        view!!.findViewById<TextView>(R.id.tipTextView).beGone()
        view!!.findViewById<TextView>(R.id.tipBtn).beGone()
        view!!.findViewById<TextView>(R.id.tipBtn2).beGone()
    }

    private fun showError() {
        // Only tipBtn2 is made visible here. tipTextView and tipBtn get new text but keep whatever
        // visibility they already had.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).beGone()
        view!!.findViewById<ImageView>(R.id.emptyImageView).setImageResource(R.drawable.icon_net_faile)
        view!!.findViewById<TextView>(R.id.tipTextView).text = "网络未连接，请检查您的网络设置"
        view!!.findViewById<TextView>(R.id.tipBtn).text = "点击刷新"
        view!!.findViewById<TextView>(R.id.tipBtn2).beVisible()
    }

    private fun refreshAndLoadMoreFinish() {
        // Stops both the refresh and the load-more spinner, because callers do not track which
        // gesture started the request.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }
}
