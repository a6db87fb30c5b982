/*
 * Shows one class's lessons so a teacher can review students. onCreate reads the class id and
 * number from the intent, gets the teacher id from the cached auth JSON, builds the list adapter,
 * then asks a fresh presenter for the course and lesson list. The presenter answers through
 * onCourseCurrListResult, which fills the header and refills dataList, or through onError, which
 * swaps in a retry screen. An EvaluateSuccessEvent on the EventBus reloads the list, and
 * onItemClick opens the detail screen for a lesson that has been held.
 */
package com.mellevia.teacher.ui.activity.evaluation

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AuthBean
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.event.EvaluateSuccessEvent
import com.mellevia.teacher.data.protocol.CourseCurr
import com.mellevia.teacher.data.protocol.Curr
import com.mellevia.teacher.presenter.evaluation.EvaluationPresenter
import com.mellevia.teacher.presenter.evaluation.view.IEvaluationView
import com.mellevia.teacher.ui.activity.base.BaseMVPActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.cache.CacheUtil
import kotlinx.android.synthetic.main.activity_evaluate.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EvaluateActivity : BaseMVPActivity<EvaluationPresenter>(), AdapterView.OnItemClickListener, IEvaluationView {
    /**
     * Set in onCreate before loadData runs; both the initial load and the retry button read
     * classId and teaId.
     */
    lateinit var classId: String
    lateinit var classNo: String
    lateinit var teaId: String
    private var adapter: BaseRecyclerAdapter<Curr>? = null
    /**
     * The adapter is built over this list, onCourseCurrListResult refills it, and onItemClick
     * indexes it by the clicked position.
     */
    private val dataList = mutableListOf<Curr>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun evaluateSubmitEventBus(event: EvaluateSuccessEvent) {
        // Reloads after an evaluation is submitted, so each lesson's evaluation status is
        // refreshed; MAIN thread mode lets the result update views.
        loadData()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Each call creates a new presenter and attaches this view before requesting, so the retry
        // button uses whichever presenter was set last.
        setMPresenter(EvaluationPresenter())
        getMPresenter().setMView(this)
        getMPresenter().getCourseCurrList(classId, teaId)
    }

    companion object {
        const val CLASS_ID = "CLASS_ID"
        const val CLASS_NO = "CLASS_NO"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate)
        // The check avoids registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        classId = intent.getStringExtra(CLASS_ID)
        classNo = intent.getStringExtra(CLASS_NO)
        var authBeanCache = CacheUtil.getAuthBeanCache(this)
        // The auth cache holds JSON text that is parsed into AuthBean to read the teacher id.
        teaId = Gson().fromJson(authBeanCache, AuthBean::class.java).teaId.toString()
        initView()
        initListener()
        // initData creates the adapter before loadData asks for data, so results have a list to
        // fill.
        initData()
        loadData()
    }

    fun initListener() {
    }

    fun initData() {
        rvRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<Curr>(dataList, R.layout.item_evaluate_layout, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: Curr, position: Int) {
                // Joins date, start and end, e.g. date D, 09:00 and 10:30 give "D 09:00-10:30".
                holder?.text(R.id.courseTime, model.curr_class_date + " " + model.curr_start_time + "-" + model.curr_end_time)
                holder?.text(R.id.courseNum, "第" + model.curr_no + "课")
                when (model.curr_status) {
                    // 上课状态。0=未上课；1=已上课
                    "0" -> {
                        holder?.text(R.id.classStatus, "未上课")
                        holder?.textColorId(R.id.classStatus, R.color.color_11a665)
                    }
                    "1" -> {
                        holder?.text(R.id.classStatus, "已上课")
                        holder?.textColorId(R.id.classStatus, R.color.color_666666)
                    }
                }
                val evaluateStatus = model.evaluate_status
                when (evaluateStatus) {
                    // 评价状态。0=待评价；1=已评价；
                    "0" -> {
                        holder?.text(R.id.tv_course_status, "待评价")
                        holder?.textColorId(R.id.tv_course_status, R.color.color_ffff9800)
                    }
                    "1" -> {
                        holder?.text(R.id.tv_course_status, "已评价")
                        holder?.textColorId(R.id.tv_course_status, R.color.color_11a665)
                    }
                }

                // A lesson not yet held hides the evaluation label and divider; the else branch
                // shows them again because a recycled row may have hidden them.
                if (model.curr_status == "0")
                {
                    holder?.findViewById(R.id.tv_course_status)?.visibility = View.GONE
                    holder?.findViewById(R.id.line)?.visibility = View.GONE
                } else {
                    holder?.findViewById(R.id.tv_course_status)?.visibility = View.VISIBLE
                    holder?.findViewById(R.id.line)?.visibility = View.VISIBLE
                }
            }
        }
        rvRecyclerView.adapter = adapter
    }

    fun initView() {
        tv_title.text = "点评学员"
        iv_back.setOnClickListener { finish() }
        tipBtn.setOnClickListener {
            getMPresenter().getCourseCurrList(classId, teaId)
        }
    }

    override fun onError(msg: String) {
        showError()
    }

    override fun onCourseCurrListResult(courseCurr: CourseCurr) {
        // Shows the content again, since showError may have hidden it.
        beVisible(evaluate_layout)
        // 课程名称
        tv_course_name.text = courseCurr.course_detail.class_name
        // 开课次数
        when (courseCurr.course_detail.class_status) {
            "0" -> tv_curr_course.text = "未开课 共" + courseCurr.course_detail.class_total_num + "次课"
            "1", "2" -> tv_curr_course.text = "已开课 共" + courseCurr.course_detail.class_total_num + "次课"
            "3" -> tv_curr_course.text = "已停班 共" + courseCurr.course_detail.class_total_num + "次课"
            "4" -> tv_curr_course.text = "已结课 共" + courseCurr.course_detail.class_total_num + "次课"
        }
        // 上课地点/校区
        tv_class_location.text = courseCurr.course_detail.class_area_name+courseCurr.course_detail.class_campus_name
        // 上课人数
        tv_student_number.text = courseCurr.course_detail.class_confirm_num + "人"
        // Clearing before adding replaces the old lessons instead of appending duplicates on
        // reload.
        dataList.clear()
        dataList.addAll(courseCurr.curr_list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 显示错误信息界面
     */
    private fun showError() {
        // Hides the content and shows an error image, toast, message and retry button; tapping the
        // button repeats the list request.
        beGone(evaluate_layout)
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        ToastUtils.toastShowShort(this, "网络连接失败")
        tipTextView.text = "网络未连接，请检查您的网络"
        tipBtn.text = "点击刷新"
        beVisible(tipBtn)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // Taps on lessons not yet held (status "0") do nothing, matching the hidden evaluation
        // label.
        if (dataList[position].curr_status == "0") return
        var intent = Intent(this, EvaluationDetailActivity::class.java)
        intent.putExtra(CLASS_ID, classId)
        intent.putExtra(CLASS_NO, classNo)
        // The lesson id goes under the literal key "CURR_ID", unlike the class extras, which use
        // the companion constants.
        intent.putExtra("CURR_ID", dataList[position].curr_id)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
