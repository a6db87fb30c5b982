/*
 * Shows one student's answer to a learning resource and lets the teacher either write an
 * evaluation or read the one already given. onCreate reads the answer number, evaluation status
 * and option id from the intent, then asks LearningResourcePresenter for the answer detail.
 * onOptDetail stores that detail in t, fills the student section, splits the attached keys into
 * images and voice clips, and picks the form or the existing evaluation by evaluateStatus.
 * Submitting sends the Base64-encoded text; on success, onStuOptEvaluate marks the status
 * evaluated and reloads the detail. Voice playback goes through MediaManager, which is paused in
 * onPause and released in onDestroy.
 */
package com.mellevia.teacher.ui.activity.resource

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.event.PublishLearningResourceSuccessEvent
import com.mellevia.teacher.data.protocol.LRCourseCurr
import com.mellevia.teacher.data.protocol.LRCourseCurrStu
import com.mellevia.teacher.data.protocol.LROptDetail
import com.mellevia.teacher.data.protocol.LRStuOpt
import com.mellevia.teacher.data.protocol.ResKey
import com.mellevia.teacher.presenter.resource.LearningResourcePresenter
import com.mellevia.teacher.presenter.resource.view.ILearningResourceView
import com.mellevia.teacher.ui.activity.base.BaseMVPActivity
import com.mellevia.teacher.utils.Base64Utils
import com.mellevia.teacher.utils.CommonUtil
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.MediaManager
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.dialog.ProgressDialog

import java.net.URLDecoder

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_answer_detail.*

import org.greenrobot.eventbus.EventBus

/**
 * Also acts as the touch listener for the evaluation EditText, so that text can scroll inside its
 * parent.
 */
class AnswerDetailActivity : BaseMVPActivity<LearningResourcePresenter>(), ILearningResourceView, View.OnTouchListener {

    /**
     * Set only in onOptDetail; initStudentInfo and initEvaluationInfo read it and are called only
     * from there, after it has been assigned.
     */
    lateinit var t: LROptDetail
    lateinit var answerCount: String
    /**
     * "0" shows the evaluation form; any other value shows the saved evaluation. onStuOptEvaluate
     * sets it to "1" before reloading.
     */
    lateinit var evaluateStatus: String
    lateinit var teaId: String
    lateinit var resOptId: String

    /**
     * Created in onCreate; showLoading leaves it untouched, while hideLoading is called from
     * onPause and onDestroy.
     */
    var mLoadingDialog: ProgressDialog? = null

    override fun showLoading() {
    }

    override fun hideLoading() {
        mLoadingDialog?.hide()
    }

    override fun onStuOptResult(lrStuOpt: LRStuOpt) {
        super.onStuOptResult(lrStuOpt)
    }


    override fun onCourseCurrListResult(courseCurrList: List<LRCourseCurr>) {
        super.onCourseCurrListResult(courseCurrList)
    }

    override fun onCourseCurrStuListResult(stuList: List<LRCourseCurrStu>) {
        super.onCourseCurrStuListResult(stuList)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_detail)
        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("加载中...")
        // The three extras are expected under the companion-object keys.
        answerCount = intent.getStringExtra(ANSWER_COUNT)
        evaluateStatus = intent.getStringExtra(EVALUATE_STATUS)
        resOptId = intent.getStringExtra(RES_OPT_ID)
        teaId = UserUtils.getTeacherId(this)
        initView()
        initListener()
        // mView is assigned before the first request so the presenter's callbacks reach this
        // activity.
        mPresenter = LearningResourcePresenter()
        mPresenter?.mView = this
        mPresenter?.getLearningResourceOptDetail(resOptId)
    }

    fun initView() {
        tv_title.text = "答案$answerCount"
    }

    fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        etTeacherEvaluation.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Shows a toast on every change once the length reaches 200; the counter reads, for
            // example, "150/200".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length >= 200) {
                    ToastUtils.toastShowShort(this@AnswerDetailActivity, "最多200个字哦~")
                }
                tvCharCount.text = "${s.length}/200"
            }

        })
        btSubmit.setOnClickListener {
            // The emptiness check runs on the encoded result, and the request is sent only when
            // that result is non-empty.
            val base64 = Base64Utils.encode(etTeacherEvaluation.text.toString())

            if (TextUtils.isEmpty(base64)) {
                ToastUtils.toastShowShort(this@AnswerDetailActivity, "请填写评价内容")
                return@setOnClickListener
            }
            // Success comes back through onStuOptEvaluate.
            mPresenter?.setLearningResourceStuOptEvaluate(resOptId, teaId, base64)
        }
        etTeacherEvaluation.setOnTouchListener(this)
    }

    /**
     * While the EditText has content to scroll, the parent is told not to intercept touches, and
     * it is released on ACTION_UP. Returning false lets the EditText still handle the event
     * itself.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (v?.id) {
            R.id.etTeacherEvaluation -> {
                if (canVerticalScroll(etTeacherEvaluation)) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event?.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        return false
    }

    /**
     * scrollRange is the text layout height minus the visible content height. Example: layout 500,
     * view 300, paddings 10 and 10 give 500 - 280 = 220, and scrollY 0 returns true. Layout 100 in
     * the same view gives -180, and scrollY 0 returns false, because 0 is not above 0 and not
     * below -181.
     */
    private fun canVerticalScroll(etTeacherEvaluation: EditText): Boolean {
//滚动的距离
        val scrollY = etTeacherEvaluation.scrollY
//可滚动的范围
        val scrollRange = etTeacherEvaluation.layout.height - (etTeacherEvaluation.height - etTeacherEvaluation.compoundPaddingTop - etTeacherEvaluation.compoundPaddingBottom)
        return if (scrollRange == 0) {
            false
        } else {
            scrollY > 0 || scrollY < scrollRange - 1
        }
    }


    /**
     * Setting "1" first makes the reloaded detail take the read-only branch of onOptDetail. The
     * event is posted on the default EventBus for any subscribers.
     */
    override fun onStuOptEvaluate(t: String) {
        evaluateStatus = "1"
        ToastUtils.toastShowShort(this@AnswerDetailActivity, "评价成功")
        mPresenter?.getLearningResourceOptDetail(resOptId)
        EventBus.getDefault().post(PublishLearningResourceSuccessEvent("success"))
    }

    /**
     * The "0" branch does not touch rl_evaluation_layout, so it keeps its layout visibility.
     */
    override fun onOptDetail(t: LROptDetail) {
        this.t = t
        initStudentInfo()
        if (evaluateStatus == "0") {
            rl_evaluate_layout.visibility = View.VISIBLE
            btSubmit.visibility = View.VISIBLE
        } else {
            rl_evaluation_layout.visibility = View.VISIBLE
            rl_evaluate_layout.visibility = View.GONE
            btSubmit.visibility = View.GONE
            initEvaluationInfo()
        }
    }

    /**
     * Pauses any playing clip when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        MediaManager.pause()
        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaManager.release()
        hideLoading()
    }


    /**
     * Shared by all voice items; a click first stops the animation held here and then stores its
     * own.
     */
    private var animationDrawable: AnimationDrawable? = null

    /**
     * Can run again after an evaluation is submitted, since onStuOptEvaluate reloads the detail.
     */
    private fun initStudentInfo() {

        tv_label.beVisible()
        divider.beVisible()
        riv_student_icon.beVisible()

        //获取学生图片
        Glide.with(this).load(t.stu_app_portrait_url).dontAnimate().placeholder(R.drawable.icon_header).into(riv_student_icon)
        //获取学生姓名
        tv_student_name.text = t.stu_name
        //获取答案创建时间
        tv_answer_create_time.text = t.createtime

        //获取答案内容
        tv_answer_content.text = Base64Utils.decode(t.res_opt_content)

        val listImages = java.util.ArrayList<ResKey>()

        // Cleared before refilling, so a reload does not add the same clips twice.
        listVoice.clear()
        t.res_opt_key.forEach {
            // Only type "3" is treated as audio; every other type goes to the image list.
            if (it.type == "3") {//音频
                listVoice.add(it)
            } else {//图片
                listImages.add(it)
            }
        }

        // With no images, the image layout is left as it is.
        if (listImages.size > 0) {
            //获取答案图片
            friends_circle_item_image_layout.setImageUrls(listImages)
        }

        initAddVoice()
    }

    /**
     * Filled by initStudentInfo and read by initAddVoice.
     */
    private val listVoice = ArrayList<ResKey>() //音频列表

    /**
     * 初始化添加声音
     */
    private fun initAddVoice() {
        // With no clips, the voice layout is neither cleared nor made visible.
        if (listVoice.isEmpty()) {
            return
        }
        // Old item views are removed so a reload rebuilds the list from listVoice.
        ll_voice_layout.removeAllViews()
        ll_voice_layout.beVisible()
        listVoice.forEachIndexed { index, file ->
            val view = View.inflate(this, R.layout.item_voice, null)
            val tvImage = view.findViewById<TextView>(R.id.tvImage)
            val ivVoice = view.findViewById<ImageView>(R.id.ivVoice)
            ivVoice.beGone()
            val tvCreateTime = view.findViewById<TextView>(R.id.tv_time)
            // The duration is parsed as a float and rounded, for example "12.6" becomes 13.
            val voiceSize = file.duration.toFloat().roundToInt()
            // The label is capped at "59" for 60 or more.
            if (voiceSize >= 60) {
                tvImage.text = "59"
            } else {
                tvImage.text = "$voiceSize"
            }
            val laParams = tvImage.layoutParams
            // The base is 60dp converted to pixels, plus raw pixels per 3-second band, mostly 20
            // per band. Example: 13 s falls in 13..15 and adds 100. A value that rounds to 0
            // matches no band and keeps the layout's own width.
            var width = DensityUtils.dp2px(60f) //基础宽度
            when ((tvImage.text as String).toInt()) {
                in 1..3 -> {
                    width += 20
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 4..6 -> {
                    width += 40
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 7..9 -> {
                    width += 60
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 10..12 -> {
                    width += 80
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 13..15 -> {
                    width += 100
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 16..18 -> {
                    width += 120
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 19..21 -> {
                    width += 140
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 22..24 -> {
                    width += 160
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 25..27 -> {
                    width += 180
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 28..30 -> {
                    width += 200
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 31..33 -> {
                    width += 220
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 34..36 -> {
                    width += 240
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 37..39 -> {
                    width += 260
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 40..42 -> {
                    width += 280
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 43..45 -> {
                    width += 300
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 46..48 -> {
                    width += 320
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 49..51 -> {
                    width += 340
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 52..54 -> {
                    width += 380
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 55..57 -> {
                    width += 400
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 58..60 -> {
                    width += 420
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
                in 60..65 -> {
                    width += 420
                    laParams.width = width
                    tvImage.layoutParams = laParams
                }
            }
            // Every clip shows the answer's creation time.
            tvCreateTime.text = t.createtime
            // isFastClick filters repeated taps. The previous animation is reset to its first
            // frame and stopped before this item's animation starts.
            tvImage.setOnClickListener {
                if (!CommonUtil.isFastClick()) {
                    if (animationDrawable != null) {
                        animationDrawable?.selectDrawable(0)
                    }
                    if (animationDrawable != null) {
                        animationDrawable?.stop()
                    }
                    // Setting start_show again gives the item a fresh animation drawable, which is
                    // then cast and started.
                    tvImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_show, 0, 0, 0)
                    //获取自己的drawable对象
                    animationDrawable = tvImage.compoundDrawables[0] as AnimationDrawable
                    if (animationDrawable != null) {
                        animationDrawable?.start()
                    }

                    // The stored URL is URL-decoded as UTF-8 before playback. The completion
                    // callback reads the shared field, so it stops whichever animation was started
                    // last, then resets this item's icon.
                    MediaManager.playSound(URLDecoder.decode(file.url, "UTF-8"), MediaPlayer.OnCompletionListener {
                        if (animationDrawable != null) {
                            animationDrawable?.selectDrawable(0)
                        }
                        if (animationDrawable != null) {
                            animationDrawable?.stop()
                        }
                        tvImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_show, 0, 0, 0)
                    })
                }
            }
            // Each inflated item is added in listVoice order.
            ll_voice_layout.addView(view)
        }
    }


    /**
     * Called only in the branch where the answer has already been evaluated. The evaluation text
     * is stored Base64-encoded, like the answer content.
     */
    private fun initEvaluationInfo() {
        //获取老师图片
        Glide.with(this).load(t.app_teacher_img).dontAnimate().placeholder(R.drawable.icon_head_img).into(riv_teacher_icon)
        //获取评价老师名字
        tv_teacher_name.text = t.app_teacher_name
        //获取评价时间
        tv_evaluation_create_time.text = t.res_opt_evaluate_time
        //获取评价内容
        tv_evaluation_content.text = Base64Utils.decode(t.res_opt_evaluate)
    }

    /**
     * Intent extra keys read in onCreate.
     */
    companion object {
        const val ANSWER_COUNT = "ANSWER_COUNT"
        const val EVALUATE_STATUS = "EVALUATE_STATUS"
        const val RES_OPT_ID = "RES_OPT_ID"
    }
}
