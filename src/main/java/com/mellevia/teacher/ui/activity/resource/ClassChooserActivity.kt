/*
 * Shows the classes tied to one learning resource, so the teacher can choose one and go on to
 * choosing students. onCreate reads the resource id from the launching Intent and builds the list.
 * It then asks LearningResourcePresenter for the class list, and the presenter answers through
 * onCourseCurrListResult or onError. Results are copied into dataList, which the adapter shares,
 * so the list is refilled in place and never replaced. A tapped row's class, lesson and resource
 * ids are passed on to StudentChooserActivity.
 */
package com.mellevia.teacher.ui.activity.resource

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.StyleData
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.data.protocol.LRCourseCurr
import com.mellevia.teacher.presenter.resource.LearningResourcePresenter
import com.mellevia.teacher.presenter.resource.view.ILearningResourceView
import com.mellevia.teacher.ui.activity.base.BaseMVPActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils

class ClassChooserActivity : BaseMVPActivity<LearningResourcePresenter>(), AdapterView.OnItemClickListener,
    ILearningResourceView {

    /**
     * Both are set in onCreate before the first request and reused by the retry button.
     */
    lateinit var teaId: String
    lateinit var resId: String
    private var adapter: BaseRecyclerAdapter<LRCourseCurr>? = null
    /**
     * The adapter is built over this same list object, so it must be cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private var dataList: MutableList<LRCourseCurr> = mutableListOf()

    companion object {
        // The same key is read from the incoming Intent and written to the outgoing one, so the
        // resource id passes through unchanged.
        const val RES_ID = "RES_ID"     //资源ID
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_resource_class_chooser)
        resId = intent.getStringExtra(RES_ID)
        teaId = UserUtils.getTeacherId(this)
        // The adapter must exist before the request starts, because onCourseCurrListResult calls
        // notifyDataSetChanged on it.
        initView()
        initListener()
        // The view has to be attached before the first request, so the presenter has somewhere to
        // deliver its result.
        mPresenter = LearningResourcePresenter()
        mPresenter.setMView(this)
        mPresenter.getLearningResourceCourseCurrList(teaId, resId)
    }

    fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "选择班级"
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<LRCourseCurr>(dataList, R.layout.item_course6, this) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: LRCourseCurr,
                position: Int
            ) {
                val v = holder?.findViewById(R.id.tv_season_name) as TextView
                if (!model.class_season_name.isNullOrEmpty()) {
                    // Only the first character of the season name is shown, so "ABC" is shown as
                    // "A"; a null or empty name leaves the badge blank.
                    v.text = model.class_season_name?.substring(0, 1)
                } else {
                    v.text = ""
                }
                v.background = StyleData.getSeasonShape(model.style)
                v.setTextColor(StyleData.getSeasonTextColor(model.style))
                holder?.apply {
                    text(R.id.tv_class_name, model.class_name)
                    text(R.id.tv_teacher_name, model.class_no)
                    // The open and end dates are joined with a dash, so "a" and "b" display as
                    // "a-b".
                    text(R.id.tv_data, model.class_open_date + "-" + model.class_end_date)
                    text(R.id.tv_week, model.class_start_time)
                    text(R.id.tv_curr_no, "第" + model.curr_no + "课")
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tipBtn).setOnClickListener {
            mPresenter.getLearningResourceCourseCurrList(teaId, resId)
        }
    }

    override fun onCourseCurrListResult(courseCurrList: List<LRCourseCurr>) {
        // An empty result shows the empty state and returns early, so dataList keeps whatever rows
        // it held before.
        if (courseCurrList.isEmpty()) {
            showEmpty()
            return
        }
        findViewById<RecyclerView>(R.id.recyclerView).beVisible()
        dataList.clear()
        dataList.addAll(courseCurrList)
        adapter?.notifyDataSetChanged()
    }

    override fun onError(msg: String) {
        showError()
    }

    /**
     * Hides the retry button, because there is nothing to reload when the list is simply empty.
     */
    private fun showEmpty() {
        findViewById<RecyclerView>(R.id.recyclerView).beGone()
        findViewById<ImageView>(R.id.emptyImageView).setImageResource(R.drawable.icon_course_empty)
        findViewById<TextView>(R.id.tipTextView).text = "暂无班级哦~"
        findViewById<TextView>(R.id.tipBtn).beGone()
    }

    /**
     * Shows the retry button, and tipBtn's click listener runs the same request again with the
     * stored teaId and resId.
     */
    private fun showError() {
        findViewById<RecyclerView>(R.id.recyclerView).beGone()
        findViewById<ImageView>(R.id.emptyImageView).setImageResource(R.drawable.icon_net_faile)
        ToastUtils.toastShowShort(this, "网络连接失败")
        findViewById<TextView>(R.id.tipTextView).text = "网络未连接，请检查您的网络"
        findViewById<TextView>(R.id.tipBtn).text = "点击刷新"
        findViewById<TextView>(R.id.tipBtn).beVisible()
    }

    /**
     * position indexes dataList directly, so it assumes rows are in the same order as that list.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val intent = Intent(this, StudentChooserActivity::class.java)
        intent.putExtra("CLASS_ID", dataList[position].class_id)
        intent.putExtra("CURR_ID", dataList[position].curr_id)
        intent.putExtra(RES_ID, resId)
        startActivity(intent)
    }
}
