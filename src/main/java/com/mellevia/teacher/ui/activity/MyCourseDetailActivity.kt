/*
 * Shows one class's details and its list of lessons, and lets the teacher open the evaluation
 * screen for lessons that still need one. initData reads the class id and sends the request. On
 * success the response fills the header views and is appended to listData, which is the list the
 * adapter built in initView renders. Tapping a row's evaluation button starts
 * CurriculumEvaluationActivity with the row position. A later EventBus "haveEvaluation" message
 * carrying that position marks the row as evaluated. Registration happens in initView and is
 * paired with unregistering in onDestroy.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CourseDetail
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.StyleData
import com.mellevia.teacher.ui.activity.evaluation.CurriculumEvaluationActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.MultipleStatusView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 班级课程详情页面
 */
class MyCourseDetailActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private val list = mutableListOf("", "", "", "", "")
    /**
     * The adapter is built over this same list object and rows are added to it in place, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private var listData = mutableListOf<CourseDetail.CourseTable>()
    /**
     * Stays null until initView builds it, so the ?. calls made before then do nothing.
     */
    private var listAdapter: BaseRecyclerAdapter<CourseDetail.CourseTable>? = null
    /**
     * Kept so the retry button can request the same class again.
     */
    private var class_id: String? = null
    private var courseDetailBean: CourseDetail? = null

    /**
     * Delivered on the main thread, which lets the handler change listData and refresh the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(msgEvent: MessageEvent) {
        // Only "haveEvaluation" is handled; any other message is ignored.
        when (msgEvent.firstMessage) {
            "haveEvaluation" -> {
                //评价完成后，twoMesaage 为列表下标，把对应课程标记为已评价
                val toInt = msgEvent.twoMesaage.toInt()
                // Example: twoMesaage "2" sets the third row's app_course_status to "1", so on
                // rebind it shows "已评价" with a disabled button. An empty list skips the update.
                if (listData != null && listData.size > 0) {
                    listData.get(toInt).app_course_status = "1"
                    listAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initView() {
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // initView running again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setTitle("课程详情")
        isVisibleBack(true)
        val rv_course = findViewById<RecyclerView>(R.id.rv_course)
        rv_course.layoutManager = LinearLayoutManager(this)
        // Binds each CourseTable row from listData into item_course_details.
        listAdapter = object : BaseRecyclerAdapter<CourseDetail.CourseTable>(listData, R.layout.item_course_details, this@MyCourseDetailActivity) {
            override fun onBindViewHolder(holder: SmartViewHolder?, bean: CourseDetail.CourseTable?, position: Int) {
                // curr_status "0" means not yet taught, "1" or "2" taught, "3" class stopped, "4"
                // ended. Any other value leaves tvStatus as it was in the reused view.
                when {
                    "0" == bean?.curr_status -> {
                        holder?.text(R.id.tvStatus, "未上课")
                        holder?.textColorId(R.id.tvStatus, R.color.color_11a665)
                    }
                    "1" == bean?.curr_status || "2" == bean?.curr_status -> {
                        holder?.text(R.id.tvStatus, "已上课")
                        holder?.textColorId(R.id.tvStatus, R.color.color_666666)
                    }
                    "3" == bean?.curr_status -> {
                        holder?.text(R.id.tvStatus, "已停班")
                        holder?.textColorId(R.id.tvStatus, R.color.color_666666)
                    }
                    "4" == bean?.curr_status -> {
                        holder?.text(R.id.tvStatus, "已结束")
                        holder?.textColorId(R.id.tvStatus, R.color.color_666666)
                    }
                }
                // app_course_status "0" means waiting for evaluation, "1" means evaluated and "2"
                // means the button and divider are hidden. Any other value leaves both views as
                // they were in the reused holder.
                if ("0" == bean?.app_course_status) {
                    holder?.findViewById<View>(R.id.diverEvaluation)?.visibility = View.VISIBLE

                    holder?.findViewById<View>(R.id.btnEvaluation)?.visibility = View.VISIBLE
                    holder?.text(R.id.btnEvaluation, "待评价")
                    holder?.findViewById<View>(R.id.btnEvaluation)!!.isEnabled = true
                    holder?.textColorId(R.id.btnEvaluation, R.color.color_ff6733)

                    holder?.findViewById<View>(R.id.diverEvaluation)?.visibility = View.VISIBLE
                    // The listener captures this row's bean and position, which are used only when
                    // the click happens.
                    holder?.findViewById<View>(R.id.btnEvaluation)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            //跳到评价页面
                            var intent = Intent(this@MyCourseDetailActivity, CurriculumEvaluationActivity::class.java)
                            intent.putExtra("app_class_id", bean?.curr_class_id)
                            intent.putExtra("app_curr_id", bean?.curr_id)
                            // Sent as a string because messageEventBus reads it back with toInt to
                            // find the row to mark.
                            intent.putExtra("position", position.toString())
                            startActivity(intent)
                        }
                    })
                } else if ("1" == bean?.app_course_status) {
                    holder?.text(R.id.btnEvaluation, "已评价")
                    holder?.findViewById<View>(R.id.btnEvaluation)?.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.diverEvaluation)?.visibility = View.GONE
                    holder?.textColorId(R.id.btnEvaluation, R.color.color_666666)
                    // Disabling blocks the click listener that a reused holder may still carry
                    // from an earlier "0" row.
                    holder?.findViewById<View>(R.id.btnEvaluation)!!.isEnabled = false
                } else if ("2" == bean?.app_course_status) {
                    /**
                     * 隐藏评价横线和按钮
                     */
                    holder?.findViewById<View>(R.id.diverEvaluation)?.visibility = View.GONE
                    holder?.findViewById<View>(R.id.btnEvaluation)?.visibility = View.GONE
                }
                // Example: curr_num 5 shows "第5课"; a null bean gives "第null课".
                holder?.text(R.id.tv_class_num, "第${bean?.curr_num}课")
                // A null time is shown as the text "null".
                holder?.text(R.id.tv_courseTime, bean?.time.toString())
            }
        }
        findViewById<RecyclerView>(R.id.rv_course).adapter = listAdapter
    }

    override fun initListener() {
        // Repeats the request for the stored class_id, with the loading state shown again.
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener {
            getDataFromServer(class_id)
        }
    }

    override fun initData() {
        val intent = intent
        // Null when the extra is missing; the request is still sent with a null class_id value.
        class_id = intent?.getStringExtra("classId")

        getDataFromServer(class_id)
    }

    /**
     * 根据class_id获取数据
     */
    private fun getDataFromServer(class_id: String?) {
        // Loading stays on screen until the callback switches to content or to the empty state.
        findViewById<MultipleStatusView>(R.id.statusView).showLoading()

        val param = mutableMapOf<String, String?>()
        param["class_id"] = class_id
        val requestBody = HttpUtils.createRequestBody(param)
        val apiManager = HttpUtils.getApiManager()
        // The call is asynchronous; on Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so the views can be changed inside them.
        apiManager.getCourseDetails(requestBody).enqueue(object : Callback<Mobile<CourseDetail>> {
            override fun onResponse(call: Call<Mobile<CourseDetail>>?, response: Response<Mobile<CourseDetail>>?) {
                // Success needs a response with a non-null body and code 200. Anything else shows
                // the empty state and a toast.
                if (response != null && response.body() != null && response.body().code == 200) {
                    courseDetailBean = response!!.body().data
                    if (courseDetailBean != null) {
                        // The season tag is set only when class_season_name is non-empty;
                        // otherwise tv_tag keeps its layout defaults.
                        if (!(courseDetailBean?.courseDetail?.class_season_name == null || courseDetailBean?.courseDetail?.class_season_name?.length == 0)) {
                            if (courseDetailBean?.courseDetail?.class_season_name?.length ?: 0 > 0) {
                                // Only the first character is shown; for example, a
                                // three-character season name becomes its first character.
                                findViewById<TextView>(R.id.tv_tag).text = response!!.body().data.courseDetail!!.class_season_name?.substring(0, 1)
                                // The course style picks both the tag's background shape and its
                                // text colour.
                                findViewById<TextView>(R.id.tv_tag).background = StyleData.getSeasonShape(courseDetailBean?.courseDetail?.style)
                                findViewById<TextView>(R.id.tv_tag).setTextColor(StyleData.getSeasonTextColor(courseDetailBean?.courseDetail?.style))
                            }
                        }
                        findViewById<TextView>(R.id.tv_gradeName).text = courseDetailBean?.courseDetail?.class_name
                        //开课状态 0未开课 1、2已开课 3已停班 4已结课
                        val class_status = courseDetailBean?.courseDetail?.class_status
                        // Same status codes as the existing comment. An unknown value leaves
                        // tv_tagg's text and background unchanged.
                        when {
                            "0" == class_status -> {
                                findViewById<TextView>(R.id.tv_tagg).text = "未开课"
                                findViewById<TextView>(R.id.tv_tagg).background = resources.getDrawable(R.drawable.shape_gradient_77affc_569dfd)
                            }
                            "1" == courseDetailBean?.courseDetail?.class_status || "2" == courseDetailBean?.courseDetail?.class_status -> {
                                findViewById<TextView>(R.id.tv_tagg).text = "已开课"
                                findViewById<TextView>(R.id.tv_tagg).background = resources.getDrawable(R.drawable.shape_gradient_58d09c_11a665)
                            }
                            "3" == courseDetailBean?.courseDetail?.class_status -> {
                                findViewById<TextView>(R.id.tv_tagg).text = "已停班"
                                findViewById<TextView>(R.id.tv_tagg).background = resources.getDrawable(R.drawable.shape_gradient_ec8284_dd5e61)
                            }
                            "4" == courseDetailBean?.courseDetail?.class_status -> {
                                findViewById<TextView>(R.id.tv_tagg).text = "已结课"
                                findViewById<TextView>(R.id.tv_tagg).background = resources.getDrawable(R.drawable.shape_gradient_d2d2d2_bebfc0)
                            }
                        }
                        // Example: class_total_num 12 shows "共12次课".
                        findViewById<TextView>(R.id.tv_count).text = "共" + courseDetailBean?.courseDetail?.class_total_num + "次课"
                        // Open and end dates are joined with "-" into a single range.
                        findViewById<TextView>(R.id.tv_date).text = response!!.body().data.courseDetail!!.class_open_date + "-" + response!!.body().data.courseDetail!!.class_end_date
                        findViewById<TextView>(R.id.tv_dayTime).text = response!!.body().data.courseDetail!!.class_start_time
                        findViewById<TextView>(R.id.tv_address).text = response!!.body().data.courseDetail!!.class_campus_name
                        findViewById<TextView>(R.id.tv_name).text = response!!.body().data.courseDetail!!.class_teacher_name

                        //列表
                        if (response!!.body().data.courseTable != null) {
                            // Rows are appended to whatever listData already holds rather than
                            // replacing it, then the adapter is refreshed.
                            listData.addAll(response!!.body().data.courseTable!!)
                            listAdapter?.notifyDataSetChanged()
                        }
                    }
                    // Content is shown even when data was null, in which case the header views
                    // keep their defaults.
                    findViewById<MultipleStatusView>(R.id.statusView).showContent()
                } else {
                    // The retry label comes from the status view's retry listener set in
                    // initListener. The toast shows the server message or an empty string when
                    // there is none.
                    findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_course_empty, "抱歉, 没找到课程详情", " 重试 ", false)
                    ToastUtils.toastShowShort(this@MyCourseDetailActivity, if (response == null) "" else response!!.body()?.message
                            ?: "")
                    return
                }
            }

            // A transport failure shows the same empty state as a bad response but without a
            // toast.
            override fun onFailure(call: Call<Mobile<CourseDetail>>?, t: Throwable?) {
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_course_empty, "抱歉, 没找到课程详情", " 重试 ", false)
            }
        })
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the destroyed activity stops receiving
        // events.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        // The layout must contain rv_course, statusView and the header TextViews this class looks
        // up by id.
        return R.layout.activity_my_course_detail
    }
}
