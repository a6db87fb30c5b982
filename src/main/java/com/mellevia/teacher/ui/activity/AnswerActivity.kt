/*
 * Runs one timed exam paper: it loads the paper's questions, shows them one per page in a
 * horizontal list, counts the remaining time down and sends the answers for grading.
 * currentPosition is the shared page index, and the snap helper, the previous and next buttons,
 * onNewIntent and onActivityResult all update it together with the "n/N" label. A Runnable posted
 * on handler lowers second once per second until it reaches 1, then calls submit(). Every submit
 * path turns each question into a one-entry map of ques_id to answer code. It passes that list to
 * ExamProvider.addCoupons and opens the report page when the reply carries a non-empty report_url.
 */
package com.mellevia.teacher.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AnswerEvent
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.QATimeOutEvent
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.bean.RespAnswer
import com.mellevia.teacher.bean.SubmitPaperBean
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.feture.exam.ExamProvider
import com.mellevia.teacher.ui.adapter.AnswerAdapter
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.TimeUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.MyHandler

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Button clicks come in through onClick, which is registered in initListener; onItemClick has an
 * empty body.
 */
class AnswerActivity : BaseActivity(), AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    /**
     * Starts empty and is replaced by a new list when the question request succeeds, so code
     * holding the old reference will not see the loaded questions.
     */
    var answerList = ArrayList<RespAnswer>()
    var answerAdapter: AnswerAdapter? = null

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Seconds left in the exam. It starts from the "duration" extra and is sent as the end time on
     * submit.
     */
    var second: Long = 30 * 60

    /**
     * 0-based index of the question page on screen, shown in the label as index + 1.
     */
    private var currentPosition = 0
    var paperId: String? = null
    /**
     * Keeps the full duration in seconds, not a clock time, so addCoupons receives the starting
     * and remaining seconds. For example, with duration 1800 and 600 left it receives "1800" and
     * "600".
     */
    var startTime: Long = second

    private var paperCaption: String? = null

    private lateinit var mExamProvider: ExamProvider

    private var handler: MyHandler? = null
    private lateinit var runnable: Runnable
    /**
     * Set on the first timeout so the time-up label, dialog and toast happen at most once.
     */
    private var isSubmitTip = false

    /**
     * True only between onResume and onPause; it gates the time-up toast and the time-up dialog in
     * submit().
     */
    private var isResumed = false
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            // The card's copy of the answers (KEY_ANSWER_LIST) is not taken: answerList keeps the
            // objects the question pages write into, which 交卷 and the card read.
            // The label shows the position 1-based while scrolling uses the 0-based index. For
            // example, position 0 reads "1/N".
            this@AnswerActivity.currentPosition = getIntExtra("KEY_CLICK_POSITION", 0)
            this@AnswerActivity.currentPosition.apply {
                findViewById<TextView>(R.id.tv_number).text = "${this + 1}/${answerList.size}"
                findViewById<RecyclerView>(R.id.rv_answer).scrollToPosition(this)
            }
        }
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_answer
    }

    /**
     * Reads the paper extras, builds the paged question list and starts the countdown at once.
     */
    override fun initView() {
        mExamProvider = ExamProvider()
        paperId = intent?.getStringExtra("paperId")
        paperCaption = intent?.getStringExtra("paper_caption")

        setTitle(paperCaption.toString())

        // A missing "duration" extra falls back to 30 minutes, that is 1800 seconds.
        second = intent.getLongExtra("duration", 30 * 60)
        startTime = second

        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_answer).layoutManager = layoutManager
        answerAdapter = AnswerAdapter(answerList, R.layout.item_answer, this)
        findViewById<RecyclerView>(R.id.rv_answer).adapter = answerAdapter
        // The PagerSnapHelper makes each swipe settle on a single question; both overrides keep
        // currentPosition and the label in step with the page.
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                this@AnswerActivity.currentPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                // Clamps the shown number to the list size. With 10 questions, target 3 shows
                // "4/10" and target 9 shows "10/10".
                var currentNumber = if (this@AnswerActivity.currentPosition + 1 < answerList.size) {//当前位置
                    this@AnswerActivity.currentPosition + 1
                } else {
                    answerList.size
                }
                findViewById<TextView>(R.id.tv_number).text = "${currentNumber}/${answerList.size}"
                return currentPosition
            }

            /**
             * Runs after a scroll comes to rest and reads the index from the view actually snapped
             * to, so a drag without a fling still updates the label.
             */
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
                val snapView = super.findSnapView(layoutManager)
                if (snapView != null) {
                    this@AnswerActivity.currentPosition = layoutManager.getPosition(snapView)
                    findViewById<TextView>(R.id.tv_number).text = "${currentPosition + 1}/${answerList.size}"
                }
                return snapView
            }
        }.attachToRecyclerView(findViewById(R.id.rv_answer))

        handler = MyHandler(this)
        runnable = object : Runnable {
            override fun run() {
                // The countdown stops at 1, not 0. With duration 1800 the first tick runs after 1
                // ms and shows 1799, and the timeout branch runs once second is 1. A duration of 1
                // or less goes straight to the timeout.
                if (second > 1) {
                    second--
                    findViewById<TextView>(R.id.tv_time).text = TimeUtils.secToTime(second.toInt())
                    handler?.postDelayed(this, 1000)
                } else {
                    // The branch runs once, because the runnable is not posted again.
                    // QATimeOutEvent goes to any EventBus subscribers before the answers are
                    // prepared.
                    EventBus.getDefault().post(QATimeOutEvent())
                    if (!isSubmitTip) {
                        isSubmitTip = true
                        findViewById<TextView>(R.id.tv_time).text = "时间到"
                        submit()
                        if (isResumed) {
                            ToastUtils.toastShowShort(this@AnswerActivity, "答题时间到了 请交卷")
                        }
                        handler?.removeCallbacks {

                        }
                    }
                }
            }
        }

        // A 1 ms delay makes the first tick appear almost immediately instead of after a full
        // second.
        handler?.postDelayed(runnable, 1)
        // The bottom bar submits directly. It works only when the adapter's list is non-null and
        // the activity's list has at least one question.
        findViewById<RelativeLayout>(R.id.rl_bottom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                answerAdapter?.apply {
                    if (answerAdapter?.getAnswerList() != null && this@AnswerActivity.answerList.size > 0) {
                        var answer = this@AnswerActivity.answerList[0]
                        var unAnswerCount = 0
                        let {
                            val list = ArrayList<MutableMap<String, String>>()
                            this@AnswerActivity.answerList.forEach {
                                val map = HashMap<String, String>()
                                // charToByteAscii2Int() returns -1 for an unanswered question.
                                // Such questions are counted and sent as "0", so a paper with 2
                                // blanks out of 10 still sends 10 maps.
                                var answer = it.charToByteAscii2Int().toString()
                                if (answer.equals("-1")) {
                                    unAnswerCount++
                                    answer = "0"
                                }
                                map[it.ques_id] = answer
                                list.add(map)
                            }
                            // Any unanswered question makes the user confirm before sending; a
                            // fully answered paper goes to addCoupons at once.
                            if (unAnswerCount > 0) {
                                showSubmitDialog("您还没有答完题,确定要交卷吗", answer, list)
                            } else {
                                mExamProvider.addCoupons(mUserID, paperId
                                        ?: "", startTime.toString(), second.toString(), list, {

                                }) { data: SubmitPaperBean ->
                                    data.report_url?.let {
                                        // Only a non-empty report_url leads to the report page,
                                        // and finishing afterwards removes the exam from the back
                                        // stack. A null or empty URL keeps the user here.
                                        if (it.isNotEmpty()) {
                                            var child = RespAdmissionDiagnosis.RespAdmissionDiagnosisChild()
                                            child.report_url = data.report_url
                                            child.paper_caption = data.paper_caption
                                            SchemeNavigator.gotoReportDetailActivity(this@AnswerActivity, child)
                                            finish()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Asks for confirmation before submitting a paper that has blanks. list is the same ques_id
     * map list the bottom bar built.
     */
    fun showSubmitDialog(info: String, data: RespAnswer, list: ArrayList<MutableMap<String, String>>) {
        val display = windowManager.defaultDisplay
        // The dialog is the screen width less 30 dp, so it leaves a margin on small and large
        // screens alike.
        val width = display.width - DensityUtils.dp2px(30f)
        DialogUtils.exitDialog(this, "提交答案", info, "取消", "确定", width, object : DialogUtils.OnDialogClickListener {
            override fun onClick(v: View?, pDialog: AlertDialog?) {
                v?.apply {
                    // Only a click on the view with id tv_center dismisses the dialog from here
                    // and sends the answers.
                    if (id == R.id.tv_center) {
                        pDialog?.dismiss()
                        mExamProvider.addCoupons(mUserID, paperId
                                ?: "", startTime.toString(), second.toString(), list, {

                        }) { data: SubmitPaperBean ->
                            data.report_url?.let {
                                if (it.isNotEmpty()) {
                                    var child = RespAdmissionDiagnosis.RespAdmissionDiagnosisChild()
                                    child.report_url = data.report_url
                                    child.paper_caption = data.paper_caption
                                    SchemeNavigator.gotoReportDetailActivity(this@AnswerActivity, child)
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * isResumed is set here and cleared in onPause, so the time-up toast and dialog show only
     * while this screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * The previous, next, number and submit views all share this activity's onClick.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_last).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_number).setOnClickListener(this)
        findViewById<View>(R.id.tv_submit).setOnClickListener(this)
        isVisibleBack(true, R.drawable.iv_back_white)
    }

    /**
     * paperId!! throws if the activity was opened without a "paperId" extra. initView must have
     * read it before this runs.
     */
    override fun initData() {
        val paramsMap = mutableMapOf<String, String>().apply {
            put("paper_id", paperId!!)
        }
        HttpUtils.getApiManager().getQuesList(paramsMap).enqueue(object : Callback<Mobile<ArrayList<RespAnswer>>> {
            override fun onFailure(call: Call<Mobile<ArrayList<RespAnswer>>>, t: Throwable?) {
                Log.e("tag", t?.message)
            }

            override fun onResponse(call: Call<Mobile<ArrayList<RespAnswer>>>, response: Response<Mobile<ArrayList<RespAnswer>>>) {
                response?.apply {
                    if (response.body()?.code == 200) {
                        response?.body()?.data?.apply {
                            var list = this
                            // The response list replaces answerList and is handed to the adapter,
                            // and the label resets to the first question. A non-200 code or a
                            // network failure leaves the list empty and only logs the failure.
                            answerList = list
                            answerAdapter?.refresh(answerList)
                            findViewById<TextView>(R.id.tv_number).text = "1/${answerList.size}"
                        }
                    }
                }
            }
        })
    }

    /**
     * Moves between pages with the buttons, using the same 0-based index the snap helper writes,
     * or opens the answer card.
     */
    override fun onClick(v: View?) {
        v?.apply {
            when (id) {
                R.id.iv_last -> {
                    // At index 0 nothing scrolls and a toast is shown instead.
                    if (currentPosition == 0) {
                        Toast.makeText(this@AnswerActivity, "已经是第一页了", Toast.LENGTH_SHORT).show()
                    } else {
                        currentPosition--
                        layoutManager.scrollToPosition(currentPosition)

                        this@AnswerActivity.findViewById<TextView>(R.id.tv_number).text = "${currentPosition + 1}/${answerList.size}"
                    }
                }

                R.id.iv_next -> {
                    // The last index is the last question, so next stops there with a toast.
                    if (currentPosition >= answerList.size - 1) {
                        Toast.makeText(this@AnswerActivity, "已经是最后一页了", Toast.LENGTH_SHORT).show()
                    } else {
                        currentPosition++
                        layoutManager.scrollToPosition(currentPosition)
                        val currentNumber = if (currentPosition + 1 > answerList.size) {//当前位置
                            currentPosition--
                            answerList.size
                        } else {
                            currentPosition + 1
                        }
                        this@AnswerActivity.findViewById<TextView>(R.id.tv_number).text = "${currentNumber}/${answerList.size}"
                    }
                }

                R.id.tv_submit -> {
                    answerAdapter?.run {
                        answerList?.apply {
                            // Opens the answer card with the paper id, caption, full duration,
                            // remaining seconds and the answers as a Gson JSON string. The card
                            // reports back through onNewIntent with KEY_CLICK_POSITION.
                            val intent = Intent(this@AnswerActivity, AnswerSubmitActivity::class.java)
                            val gson = Gson()
                            intent.putExtra("paperCaption", paperCaption)
                            intent.putExtra("paperId", paperId)
                            Log.e("lallala", startTime.toString())
                            intent.putExtra("startTime", startTime)//考试开始时间
                            // second holds the remaining seconds at the moment of the click, not a
                            // clock time.
                            intent.putExtra("endTime", second)//考试结束时间
                            intent.putExtra("KEY_ANSWER_LIST", gson.toJson(this))
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts only request code 100 with RESULT_OK. A result without "position" jumps to index 1,
     * shown as "2/N".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            data?.getIntExtra("position", 1)?.apply {
                currentPosition = this
                layoutManager.scrollToPosition(currentPosition)
                findViewById<TextView>(R.id.tv_number).text = "${currentPosition + 1}/${answerList.size}"
            }
        }
    }

    /**
     * Runs on the main thread whenever an AnswerEvent is delivered, closing the exam once the
     * answers have gone elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerSubmit(event: AnswerEvent) {
        Log.e("info", "88888888888888888888888提交答案8")
        finish()
    }


    /**
     * Called once on timeout. It builds the same ques_id list as the bottom bar, but from the
     * adapter's list, with an empty list when there is no adapter. Blanks are sent as "0" without
     * being counted.
     */
    private fun submit() {
        val answerList = answerAdapter?.getAnswerList() ?: ArrayList()
        let {
            val list = ArrayList<MutableMap<String, String>>()
            answerList.forEach {
                val map = HashMap<String, String>()
                var answer = it.charToByteAscii2Int().toString()
                if (answer.equals("-1")) {
                    answer = "0"
                }
                map[it.ques_id] = answer
                list.add(map)
            }
            val display = windowManager.defaultDisplay
            val width = display.width - DensityUtils.dp2px(30f)

            // When the screen is not in the foreground, no dialog is shown and nothing is sent
            // from here.
            if (isResumed) {
                DialogUtils.confirmDialog(this, "提交答案", "时间到是否提交答案", "取消", "确定", width, object : DialogUtils.OnDialogClickListener {
                    override fun onClick(v: View?, pDialog: AlertDialog?) {
                        v?.apply {
                            if (id == R.id.tv_center) {
                                // With an empty list a confirm click only closes the dialog.
                                if (answerList.isNotEmpty()) {
                                    submitAnswer(answerList[0], list, answerList.size)
                                }
                                pDialog?.dismiss()
                            }
                        }
                    }
                }, false, false)
            }
        }
    }

    /**
     * Sends the timed-out paper. Any negative remaining time is clamped to 0 before it is turned
     * into the end-time string.
     */
    private fun submitAnswer(data: RespAnswer, coupons: ArrayList<MutableMap<String, String>>, size: Int) {
        if (second < 0) {
            second = 0
        }
        mExamProvider.addCoupons(mUserID, paperId
                ?: "", startTime.toString(), second.toString(), coupons, {

        }) { data: SubmitPaperBean ->
            data.report_url?.let {
                if (it.isNotEmpty()) {
                    var child = RespAdmissionDiagnosis.RespAdmissionDiagnosisChild()
                    child.report_url = data.report_url
                    child.paper_caption = data.paper_caption
                    SchemeNavigator.gotoReportDetailActivity(this@AnswerActivity, child)
                    finish()
                }

            }
        }
    }

    /**
     * Removing the runnable stops the countdown, so no tick or timeout submit runs after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacks(runnable)
    }

    /**
     * Leaving with back also stops the countdown, so a timeout cannot fire while the activity is
     * finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        handler?.removeCallbacks(runnable)
    }
}
