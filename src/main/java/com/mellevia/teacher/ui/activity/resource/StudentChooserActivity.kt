/*
 * Shows the students tied to one class, curriculum and resource, and opens a student's exercise
 * detail when one is picked. onCreate reads the three ids from the intent, builds the list, wires
 * the buttons, then asks LearningResourcePresenter for the students. The presenter answers through
 * onCourseCurrStuListResult or onError, which swap between the list and an empty or error hint.
 * The same request is re-sent when a PublishLearningResourceSuccessEvent arrives or the hint
 * button is tapped.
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
import com.mellevia.teacher.data.protocol.LRCourseCurrStu
import com.mellevia.teacher.presenter.resource.LearningResourcePresenter
import com.mellevia.teacher.presenter.resource.view.ILearningResourceView
import com.mellevia.teacher.ui.activity.base.BaseMVPActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.widgets.ImageView.RoundedImageView

import kotlinx.android.synthetic.main.activity_learn_resource_student_chooser.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentChooserActivity: BaseMVPActivity<LearningResourcePresenter>(),AdapterView.OnItemClickListener, ILearningResourceView{

    /**
     * Intent extra keys that callers must fill before starting this activity.
     */
    companion object {
        const val CLASS_ID = "CLASS_ID"
        const val CURR_ID = "CURR_ID"
        const val RES_ID = "RES_ID"
    }

    private var mAdapter:BaseRecyclerAdapter<LRCourseCurrStu>? = null
    /**
     * All three ids are read once in onCreate and reused by every reload request.
     */
    lateinit var classId:String
    lateinit var currId:String
    lateinit var resId:String

    /**
     * This is the same list object handed to the adapter, so results are copied into it in place
     * rather than replacing it.
     */
    private var stuList:MutableList<LRCourseCurrStu> = ArrayList()


    /**
     * Runs on the main thread, so the presenter reload and its view callbacks start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishLearningResourceEventBus(event: PublishLearningResourceSuccessEvent) {
        getMPresenter().getCourseCurrStuList(classId, currId, resId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_learn_resource_student_chooser)

        // EventBus rejects registering the same subscriber twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        classId = intent.getStringExtra(CLASS_ID)
        currId = intent.getStringExtra(CURR_ID)
        resId = intent.getStringExtra(RES_ID)

        initView()
        initListener()

        // The views and adapter exist before the first request, so the result callback can update
        // them at once.
        setMPresenter(LearningResourcePresenter())
        getMPresenter().setMView(this)
        getMPresenter().getCourseCurrStuList(classId, currId, resId)
    }

    fun initView() {
        tv_title.text = "选择学员"
        //1.初始化RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseRecyclerAdapter<LRCourseCurrStu>(
                stuList, R.layout.item_select_student,this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: LRCourseCurrStu, position: Int) {
                holder?.text(R.id.tv_stu_name, model.stu_name)
                holder?.text(R.id.tv_stu_number, model.stu_number)
                holder?.text(R.id.tv_answer_count, "${model.app_res_opt_count}/${model.res_answer_num}")
                holder?.text(R.id.tv_evaluation_count, "${model.app_res_opt_evaluate_count}/${model.res_answer_num}")
                var view = holder?.findViewById(R.id.iv_icon) as RoundedImageView
                Glide.with(this@StudentChooserActivity).load(model.stu_app_portrait_url).dontAnimate().placeholder(R.drawable.icon_header).into(view)
            }
        }
        recyclerView.adapter = mAdapter
    }

    private fun initListener(){
        iv_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        tipBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getMPresenter().getCourseCurrStuList(classId, currId, resId)
            }
        })
    }

    /**
     * An empty result shows the empty hint and returns before stuList is touched.
     */
    override fun onCourseCurrStuListResult(stuList: List<LRCourseCurrStu>) {
        if (stuList.isEmpty()){
            showEmpty()
            return
        }
        var emptyHintLayout = recyclerView
        // The list may have been hidden by an earlier empty or error state, so it is shown again
        // here.
        beVisible(emptyHintLayout)
        this.stuList.clear()
        this.stuList.addAll(stuList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onError(msg: String) {
        showError()
    }

    /**
     * The empty hint hides both buttons, so no retry is offered.
     */
    private fun showEmpty(){
        var emptyHintLayout = recyclerView
        beGone(emptyHintLayout)
        emptyImageView.setImageResource(R.drawable.icon_course_empty)
        tipTextView.text = "暂无学员哦~"
        var tipBtn = tipBtn
        beGone(tipBtn)
        var tipBtn2 = tipBtn2
        beGone(tipBtn2)
    }

    /**
     * The error hint shows both buttons; tipBtn re-sends the same request.
     */
    private fun showError(){
        var emptyHintLayout = recyclerView
        beGone(emptyHintLayout)
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        ToastUtils.toastShowShort(this,"网络连接失败")
        tipTextView.text = "网络未连接，请检查您的网络"
        var tipBtn = tipBtn
        tipBtn.text = "点击刷新"
        beVisible(tipBtn)
        var tipBtn2 = tipBtn2
        beVisible(tipBtn2)
    }

    /**
     * position indexes stuList, which matches the adapter's rows because the adapter was built
     * over that list.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        var intent = Intent(this, ExerciseDetailActivity::class.java)
        intent.putExtra("STU_ID", stuList[position].stu_id)
        intent.putExtra("RES_ID", resId)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
