/*
 * Shows one page of diagnosis papers for a subject and grade, either as an exam list or as a
 * report list, and opens the matching screen when a row is tapped. newInstance stores the mode,
 * subject and grade in the fragment arguments. initView reads them back and binds an adapter to
 * the shared list, and initData then creates the provider and loads the page. The load callback
 * refills that list, keeping only papers with a result id in report mode, and both the adapter and
 * onItemClick read that list by position. A failed, invalid or empty load switches the status view
 * to its empty state.
 */
package com.mellevia.teacher.feture.exam

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.ui.activity.AnswerActivity
import com.mellevia.teacher.ui.activity.DiagnoseBaseActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.widgets.MultipleStatusView
import com.mellevia.teacher.widgets.smartRefreshLayout.SmartRefreshLayout
import com.bellevex.JswApp.fragments.BaseFragment

class ExamListFragment : BaseFragment(), AdapterView.OnItemClickListener {


    companion object {

        /**
         * Display modes: FROM_EXAM lists every paper, while FROM_REPORT lists only papers that
         * already have a result and hides the button on the others.
         */
        const val FROM_EXAM = 0
        const val FROM_REPORT = 1

        /**
         * Only the arguments bundle carries these values, so they are restored when the system
         * recreates the fragment.
         */
        fun newInstance(from: Int, subjectID: String, gradeID: String): ExamListFragment {
            val bundle = Bundle()
            val fragment = ExamListFragment()
            bundle.putString(KEY_PAPER_GRADE_ID, gradeID)
            bundle.putString(KEY_PAPER_SUBJECT_ID, subjectID)
            bundle.putInt(KEY_FROM, from)
            fragment.arguments = bundle
            return fragment
        }

        val KEY_PAPER_SUBJECT_ID = "KEY_PAPER_SUBJECT_ID"
        val KEY_PAPER_GRADE_ID = "KEY_PAPER_GRADE_ID"
        val KEY_FROM = "KEY_FROM"
    }

    /**
     * Created in initData, so it stays null until the data phase runs, and getPagerList does
     * nothing before then.
     */
    private var mExamProvider: ExamProvider? = null
    private lateinit var mSubjectID: String
    private lateinit var mGradeID: String
    private var adapter: BaseRecyclerAdapter<RespAdmissionDiagnosis.RespAdmissionDiagnosisChild>? =
        null
    private var list: MutableList<RespAdmissionDiagnosis.RespAdmissionDiagnosisChild> =
        mutableListOf()
    private var mFrom = FROM_EXAM
    /**
     * Sent as the currentpage parameter; nothing in this class changes it, so only page 1 is
     * requested.
     */
    private var mCurrentPage = 1


    override fun getContentView(): Int = R.layout.fragment_exam_list

    override fun initView() {
        mGradeID = arguments?.getString(KEY_PAPER_GRADE_ID) ?: ""
        mSubjectID = arguments?.getString(KEY_PAPER_SUBJECT_ID) ?: ""
        // A missing mode argument falls back to FROM_EXAM, and a missing subject or grade becomes
        // an empty string.
        mFrom = arguments?.getInt(KEY_FROM, FROM_EXAM) ?: FROM_EXAM


        //关闭上拉 下拉刷新
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        // Both pull-to-refresh and load-more are turned off, so the list is loaded only once, from
        // initData.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)

        val rv = getView()!!.findViewById<RecyclerView>(R.id.rv_admission)
        rv.layoutManager = LinearLayoutManager(activity)
        // The adapter wraps the same list instance that getPagerList clears and refills, so a
        // notifyDataSetChanged call is enough to show new data. Passing this registers the
        // fragment's onItemClick for row taps.
        adapter = object :
            BaseRecyclerAdapter<RespAdmissionDiagnosis.RespAdmissionDiagnosisChild>(
                list, R.layout.item_admission, this
            ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild?,
                position: Int
            ) {
                holder?.text(R.id.tv_paperTitle, model?.paper_caption)
                // The timeout is shown with a minutes suffix, for example 45 becomes "45分钟".
                holder?.text(R.id.tv_timeOut, "${model?.paper_timeout}分钟")//考试时间显示

                // A non-empty result_id marks the paper as taken; a null model or a null result_id
                // both fall through to the not-taken branch.
                if (!model?.result_id.isNullOrEmpty()) {
                    //已参加
                    if (mFrom == FROM_EXAM) {
                        val participate = holder?.findViewById(R.id.tv_participate) as TextView
                        participate.setTextColor(Color.parseColor("#999999"))
                        holder.text(R.id.tv_participate, "已参加")
                        holder.text(R.id.tv_button, "查看结果")
                        val button = holder.findViewById(R.id.tv_button) as TextView
                        button.setBackgroundResource(R.drawable.shape_ellipse_hollow_666666_20dp)
                        button.setTextColor(resources.getColor(R.color.color_666666))
                    } else {
                        val participate = holder?.findViewById(R.id.tv_participate) as TextView
                        participate.setTextColor(Color.parseColor("#999999"))
                        holder.text(R.id.tv_participate, "已参加")
                        holder.text(R.id.tv_button, "查看结果")
                        val button = holder.findViewById(R.id.tv_button) as TextView
                        // Rows are recycled, and the not-taken report branch hides this button, so
                        // a taken row must make it visible again. The exam branches never hide the
                        // button, so they skip this step.
                        button.visibility = View.VISIBLE
                        button.setBackgroundResource(R.drawable.shape_ellipse_hollow_666666_20dp)
                        button.setTextColor(resources.getColor(R.color.color_666666))
                    }
                } else {
                    //未参加
                    if (mFrom == FROM_EXAM) {
                        holder?.text(R.id.tv_participate, "未参加")
                        val participate = holder?.findViewById(R.id.tv_participate) as TextView
                        participate.setTextColor(Color.parseColor("#11a665"))
                        holder.text(R.id.tv_button, "开始诊断")
                        val button = holder.findViewById(R.id.tv_button) as TextView
                        button.setBackgroundResource(R.drawable.shape_ellipse_hollow_11a665_20dp)
                        button.setTextColor(Color.parseColor("#11a665"))
                    } else {
                        val participate = holder?.findViewById(R.id.tv_participate) as TextView
                        participate.setTextColor(Color.parseColor("#11a665"))
                        holder.text(R.id.tv_participate, "未参加")
                        val button = holder.findViewById(R.id.tv_button)
                        // In report mode an untaken paper has nothing to open, so its button is
                        // hidden.
                        button?.beGone()
                        val button2 = holder.findViewById(R.id.tv_button) as TextView
                        button2.setBackgroundResource(R.drawable.shape_ellipse_hollow_11a665_20dp)
                    }

                }
            }
        }
        rv.adapter = adapter

    }

    override fun initListener() {
        // Retry asks the host to switch fragments, so the host activity must be a
        // DiagnoseBaseActivity or the cast fails.
        getView()!!.findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as DiagnoseBaseActivity).jumpFragment()
            }
        })
    }

    override fun initData() {
        mExamProvider = ExamProvider()
        getPagerList()
    }

    /**
     * The first lambda handles a failed request and the second one handles a response.
     */
    private fun getPagerList() {
        mExamProvider?.getPaperList(
            mUserID, mSubjectID, mGradeID, mCurrentPage.toString(),
            {
                showEmptyView()
            },
            { data: RespAdmissionDiagnosis ->
                if (data.isListValid()) {
                    // The list is cleared before it is refilled, so a reload replaces the old rows
                    // instead of adding to them.
                    list.clear()
                    // In report mode, papers without a result id are dropped; for example, three
                    // papers where only one has a result_id leave one row.
                    if (mFrom == FROM_REPORT) {
                        data.list?.let {
                            it.forEach {
                                if (!it.result_id.isNullOrEmpty()) {
                                    list.add(it)
                                }
                            }
                        }
                    } else {
                        list.addAll(data.list!!)
                    }
                    // Filtering can leave the list empty even though the response was valid, so
                    // emptiness is checked after the filter runs.
                    if (list.isEmpty()) {
                        showEmptyView()
                    } else {
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    showEmptyView()
                }
            }
        )
    }


    private fun showEmptyView() {
        // Nothing is shown unless the fragment is resumed, so a callback that arrives while the
        // fragment is paused leaves the status view as it was.
        if (isResumed) {
            if (mFrom == FROM_REPORT) {
                // Report mode shows its own empty message and a "去参加" action label, while exam
                // mode passes an empty label.
                getView()!!.findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                    R.drawable.icon_admission_empty,
                    "您还没有诊断报告",
                    "去参加",
                    false
                )
            } else {
                getView()!!.findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                    R.drawable.icon_admission_empty,
                    "没有诊断题目",
                    "",
                    false
                )
            }
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * The position indexes the filtered list, which is the same list the adapter shows, so the
     * tapped row and the paper opened always match.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val paper = list[position]
        // Taken papers open their report; untaken ones start the answer screen with the paper id,
        // caption and duration as extras.
        if (!paper.result_id.isNullOrEmpty()) {
            SchemeNavigator.gotoReportDetailActivity(requireActivity(), paper)
        } else {
            val intent = Intent(activity, AnswerActivity::class.java)
            // toString() turns a null id or caption into the text "null" rather than leaving the
            // extra out.
            intent.putExtra("paperId", paper.paper_id.toString())
            intent.putExtra("paper_caption", paper.paper_caption.toString())
            intent.putExtra("duration", paper.duration)
            startActivity(intent)
        }
    }
}
