/*
 * Shows one student's answers to an exercise resource: the teacher's post (avatar, name, decoded
 * content, time, course, images) above a list of answers, each with a status label. onCreate reads
 * the student and resource ids from the intent, builds the list, attaches the presenter and
 * requests the data, which comes back through onStuOptResult or onError. The same request is
 * re-sent when a PublishLearningResourceSuccessEvent arrives or the refresh button is tapped.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.mellevia.teacher.ui.activity.resource

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.event.PublishLearningResourceSuccessEvent
import com.mellevia.teacher.data.protocol.LRStuOpt
import com.mellevia.teacher.data.protocol.ResKey
import com.mellevia.teacher.data.protocol.ResOpt
import com.mellevia.teacher.presenter.resource.LearningResourcePresenter
import com.mellevia.teacher.presenter.resource.view.ILearningResourceView
import com.mellevia.teacher.ui.activity.NetworkSetupGuideActivity
import com.mellevia.teacher.ui.activity.base.BaseMVPActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.Base64Utils
import com.mellevia.teacher.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_learn_resource_exercise_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExerciseDetailActivity : BaseMVPActivity<LearningResourcePresenter>(), AdapterView.OnItemClickListener, ILearningResourceView {
    companion object {
        const val STU_ID = "STU_ID"
        const val RES_ID = "RES_ID"
    }

    lateinit var stuId: String
    lateinit var resId: String
    /**
     * Backing list handed to the adapter; its contents are replaced in place so the adapter keeps
     * the same reference.
     */
    private val dataList = mutableListOf<ResOpt>()
    private var mAdapter: BaseRecyclerAdapter<ResOpt>? = null

    /**
     * Runs on the main thread and reloads the answers, so statuses refresh after a publish
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun evaluateSubmitEventBus(event: PublishLearningResourceSuccessEvent) {
        mPresenter.getLearningResourceStuOpt(stuId, resId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_resource_exercise_detail)
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already present.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        stuId = intent.getStringExtra(STU_ID)
        resId = intent.getStringExtra(RES_ID)
        initView()
        initListener()
        // The view is set on the presenter before the first request so the result has a target;
        // the click listeners set up above use mPresenter only once tapped, by which time it
        // exists.
        mPresenter = LearningResourcePresenter()
        mPresenter.mView = this
        mPresenter.getLearningResourceStuOpt(stuId, resId)
    }

    fun initView() {
        tv_title.text = "练习详情"
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseRecyclerAdapter<ResOpt>(dataList, R.layout.item_learn_resource_answer, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ResOpt, position: Int) {
                holder?.text(R.id.tv_status, model.title)
                // Status comes from two flags: res_opted "0" shows not submitted in red; otherwise
                // res_opt_evaluated "0" shows submitted in blue, and any other value shows
                // evaluated in green.
                if (model.res_opted == "0") {
                    holder?.text(R.id.tv_answernum, "未提交")
                    holder?.textColorId(R.id.tv_answernum, R.color.color_c83d3d)
                } else {
                    if (model.res_opt_evaluated == "0") {
                        holder?.text(R.id.tv_answernum, "已提交")
                        holder?.textColorId(R.id.tv_answernum, R.color.color_4977ea)
                    } else {
                        holder?.text(R.id.tv_answernum, "已评价")
                        holder?.textColorId(R.id.tv_answernum, R.color.color_11a665)
                    }
                }
            }
        }
        recyclerView.adapter = mAdapter
    }

    fun initListener() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tipBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.getLearningResourceStuOpt(stuId, resId)
            }
        })
        tipBtn2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@ExerciseDetailActivity, NetworkSetupGuideActivity::class.java))
            }
        })
    }

    override fun onStuOptResult(lrStuOpt: LRStuOpt) {
        // Makes the detail layout visible again, since showError hides it.
        ll_exercise_detail_layout.beVisible()
        Glide.with(this).load(lrStuOpt.res_detail.app_teacher_img).dontAnimate().placeholder(R.drawable.icon_head_img).into(roundImage)
        tv_name.text = lrStuOpt.res_detail.app_teacher_name
        // The post body is Base64-encoded and is decoded before display.
        tv_content.text = Base64Utils.decode(lrStuOpt.res_detail.res_content)
        tv_timestamp.text = lrStuOpt.res_detail.createtime
        tv_course_name.text = lrStuOpt.res_detail.course
        iv_class_curr.visibility = View.VISIBLE
        divider.visibility = View.VISIBLE
        val list = mutableListOf<ResKey>()
        // A null res_key leaves the list empty, so the image grid receives an empty list.
        lrStuOpt.res_detail.res_key?.forEach {
            list.add(it)
        }
        friends_circle_item_image_layout.setImageUrls(list)
        // Used only for its side effect: each answer is titled by position, so index 0 becomes 答案1
        // and index 2 becomes 答案3; the mapped result is discarded.
        lrStuOpt.res_opt.mapIndexed { index: Int, o: ResOpt ->
            o.title = "答案${index + 1}"
        }
        // Clearing first keeps a reload from appending duplicates of earlier answers.
        dataList.clear()
        dataList.addAll(lrStuOpt.res_opt)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onError(msg: String) {
        showError()
    }

    /**
     * Hides the detail content and shows the network-failure image, a toast and the refresh button
     * that repeats the request.
     */
    private fun showError() {
        ll_exercise_detail_layout.beGone()
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        ToastUtils.toastShowShort(this, "网络连接失败")
        tipTextView.text = "网络未连接，请检查您的网络"
        tipBtn.text = "点击刷新"
        tipBtn.beVisible()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Taps on answers not yet submitted are ignored.
        if (dataList[position].res_opted == "0") return
        startActivity(Intent(this, AnswerDetailActivity::class.java).apply {
            // The answer number is the position plus one as a string, so position 2 sends "3",
            // matching the 答案3 title.
            putExtra("ANSWER_COUNT", (position + 1).toString())
            putExtra("EVALUATE_STATUS", dataList[position].res_opt_evaluated)
            putExtra("RES_OPT_ID", dataList[position].res_opt_id)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
