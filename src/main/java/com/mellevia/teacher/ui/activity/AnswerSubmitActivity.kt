/*
 * Shows the answer sheet for a paper before it is handed in. The answers arrive as a JSON list in
 * the intent and are shown in a six-column grid, and tapping a cell reopens AnswerActivity at that
 * question. The submit button, or a QATimeOutEvent received on the main thread, turns each answer
 * into a one-entry map from question id to choice code, with unanswered questions sent as "0".
 * ExamProvider, created in initData, sends the sheet with the paper id and the start and end
 * times. A response that has a report URL opens the report, posts AnswerEvent(0) and closes this
 * screen.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AnswerEvent
import com.mellevia.teacher.bean.QATimeOutEvent
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.bean.RespAnswer
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.feture.exam.ExamProvider
import com.mellevia.teacher.feture.exam.SubmitAdapter
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.DialogUtils.OnDialogClickListener
import kotlinx.android.synthetic.main.activity_answer_submit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 预览试卷
 */
class AnswerSubmitActivity : BaseActivity() {

    private var mAdapter: SubmitAdapter? = null
    /**
     * Set in initData; a submit that ran before it would throw because the property is lateinit.
     */
    private lateinit var mExamProvider: ExamProvider
    private var mDataList: ArrayList<RespAnswer>? = null

    private var paperId: String? = null
    /**
     * The start and end times come from the intent (0 when missing) and are sent as decimal
     * strings.
     */
    private var endTime: Long = 0
    private var startTime: Long = 0
    private var paperCaption: String? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_answer_submit
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        val stringExtra = intent?.getStringExtra(KEY_ANSWER_LIST)
        paperCaption = intent?.getStringExtra("paperCaption")
        paperId = intent?.getStringExtra("paperId")
        endTime = intent?.getLongExtra("endTime",0)!!
        startTime = intent?.getLongExtra("startTime",0)!!
        Log.e("lallala",startTime.toString())
        // Gson returns null for a null string, and the cast on the next line throws on null.
        mDataList = Gson().fromJson(stringExtra, object : TypeToken<List<RespAnswer>>() {}.type)
        // Each cell reopens AnswerActivity with the original JSON string and the tapped position,
        // not with the adapter's current list.
        mAdapter = SubmitAdapter(this, mDataList as MutableList<RespAnswer>) { position ->
            val intent = Intent(this, AnswerActivity::class.java)
            intent.putExtra(KEY_ANSWER_LIST, stringExtra)
            intent.putExtra(KEY_CLICK_POSITION, position)
            startActivity(intent)
        }
        recyclerView.layoutManager = GridLayoutManager(this, 6)
        recyclerView.adapter = mAdapter
        tv_title.text = "答题卡"
    }

    override fun initListener() {
        submitRelativeLayout.setOnClickListener {
            // When the list is empty, the tap does nothing.
            if (mDataList!!.size > 0) {
                val ques = mDataList!![0]
                val mapLists = ArrayList<Map<String, String>>()
                var flog = 0
                for (item in mDataList!!){
                    val map: MutableMap<String, String> = HashMap()
                    // A code of -1 counts as unanswered. Each question becomes its own
                    // single-entry map, for example [{q1: "2"}, {q2: "0"}].
                    var choiced = item.charToByteAscii2Int().toString()
                    if (choiced == "-1"){
                        // flog counts the unanswered questions, which are still sent with the code
                        // "0".
                        flog++
                        choiced = "0"
                    }
                    map[item.ques_id!!] = choiced
                    mapLists.add(map)
                }

                // A confirmation dialog appears only when at least one question is unanswered.
                // Otherwise the sheet is sent at once.
                if (flog>0){
                    showSubmitDialog("您还没有答完题,确定要交卷吗",ques,mapLists)
                }else{
                    submitAnswer(ques,mapLists)
                }


            }
        }
    }

    private fun showSubmitDialog(info : String,data: RespAnswer,mapLists:ArrayList<Map<String,String>>) {
        // The dialog is the screen width minus 30 dp.
        val width = windowManager.defaultDisplay.width - DensityUtils.dp2px(30F)
        DialogUtils.exitDialog1(this, "提交答案",info, "取消", "确定",width, OnDialogClickListener { v, dialog ->
            run {
                // Only a click on the tv_center view submits and closes the dialog.
                if (v?.id == R.id.tv_center) {
                    submitAnswer(data,mapLists)
                    dialog?.dismiss()
                }
            }
        })
    }
    private fun submitAnswer(data :RespAnswer, mapLists:ArrayList<Map<String,String>>){

        // The paper id falls back to an empty string when the intent did not carry one.
        mExamProvider.addCoupons(mUserID, paperId ?: "", startTime.toString(), endTime.toString(), mapLists, {}) {
            // Without a report URL, the screen stays open and nothing else happens.
            if (!it.report_url.isNullOrEmpty()) {
                val childBean = RespAdmissionDiagnosis.RespAdmissionDiagnosisChild()
                childBean.report_url = it.report_url
                childBean.paper_caption = it.paper_caption
                SchemeNavigator.gotoReportDetailActivity(this, childBean)
                // Subscribers are told about the submission before this screen finishes.
                EventBus.getDefault().post(AnswerEvent(0))
                finish()
            }
        }
    }
    override fun initData() {
        mExamProvider = ExamProvider()
    }

    /**
     * 时间到交卷
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerSubmit(event: QATimeOutEvent) {
        // This builds the same list as the submit button but does not count unanswered questions.
        // The time-out dialog is always shown, even when every question is answered.
        if (mDataList!!.size > 0) {
            val ques = mDataList!![0]
            val mapLists = ArrayList<Map<String, String>>()
            mDataList!!.forEach {
                val map: MutableMap<String, String> = HashMap()
                var answer = it.charToByteAscii2Int().toString()
                if (answer == "-1") answer = "0"
                map[it.ques_id!!] = answer
                mapLists.add(map)
            }
            val width = windowManager.defaultDisplay.width - DensityUtils.dp2px(30F)
            DialogUtils.confirmDialog(this, "提交答案", "时间到是否提交答案", "取消", "确定", width, OnDialogClickListener { v, dialog ->
                run {
                    if (v?.id == R.id.tv_center) {
                        submitAnswer(ques,mapLists)
                        dialog?.dismiss()
                    }
                }
            }, false,false)
        }
    }

    override fun onClick(v: View) {

    }

    companion object {
        /**
         * Extra keys read here and also used when reopening AnswerActivity.
         */
        const val KEY_CLICK_POSITION = "KEY_CLICK_POSITION"
        const val KEY_ANSWER_LIST = "KEY_ANSWER_LIST"
    }
}
