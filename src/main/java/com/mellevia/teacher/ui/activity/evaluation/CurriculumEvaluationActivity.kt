/*
 * Lets a user rate a class session and send the rating to the server, using star bars, preset tag
 * chips, an anonymous toggle and a free-text remark. initData reads the class id, course id and
 * position extras from the launching Intent and calls getData, which fills in the teacher's name,
 * picture and any earlier remark and keeps the reply in userBeanMessage. Which tags are chosen is
 * held only in each chip TextView's isSelected flag, not in a field. On btSubmit, onClick reads
 * those flags, checks the ratings and the text, builds a string map and posts it through
 * commitEvaluation. A 200 reply opens a dialog and posts a haveEvaluation MessageEvent that
 * carries position.
 */
package com.mellevia.teacher.ui.activity.evaluation

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.EvaluationUserMessageBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.ui.activity.BaseActivity
import com.mellevia.teacher.ui.activity.OnlineClassRoomActivity
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.ImageLoader
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.widgets.RatingBarView

import kotlinx.android.synthetic.main.activity_curriculum_evaluation.*

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//课程评价
class CurriculumEvaluationActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var app_class_id: String? = null
    private var app_curr_id: String? = null
    /**
     * Set by getData's reply; submit reads app_teacher_id and app_class_no from it, so both go out
     * as null if the load has not succeeded.
     */
    private var userBeanMessage: EvaluationUserMessageBean? = null
    /**
     * Tag captions shown as chips in the grid; onClick loops over list.size child views, so the
     * count of entries must match the adapter's items.
     */
    private var list: MutableList<String> = mutableListOf("风格幽默", "上课准时", "礼貌热情", "仪表整洁", "思路清晰", "经验丰富")
    /**
     * Rebuilt on each submit as a comma-joined string of the selected captions, always starting
     * with a comma, for example ",风格幽默,礼貌热情".
     */
    private var app_teacher_evaluate: String = ""
    private var isAnonymous: Boolean = false
    /**
     * Kept as a String from the Intent and sent back unchanged in the haveEvaluation event.
     */
    private var position: String? = null
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_curriculum_evaluation
    }

    override fun initView() {
        setTitle("课程评价")
        isVisibleBack(true)

        // Three columns, so the six captions form two rows.
        rv_evaluation.layoutManager = GridLayoutManager(this@CurriculumEvaluationActivity, 3)
        rv_evaluation.adapter = object : BaseRecyclerAdapter<String>(list, R.layout.item_evaluation, this@CurriculumEvaluationActivity) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String, position: Int) {
                holder?.text(R.id.tv_selected, list[position])
                holder?.findViewById<View>(R.id.tv_selected)?.setOnClickListener( object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Finds the chip through rv_evaluation's child at this adapter position
                        // and flips its isSelected flag. The flag is what submit reads back, and
                        // the text colour shows the state.
                        if (!rv_evaluation.getChildAt(position).findViewById<TextView>(R.id.tv_selected).isSelected) {
                            rv_evaluation.getChildAt(position).findViewById<TextView>(R.id.tv_selected).isSelected = true
                            rv_evaluation.getChildAt(position).findViewById<TextView>(R.id.tv_selected).setTextColor(resources.getColor(R.color.color_11a556))
                        } else {
                            rv_evaluation.getChildAt(position).findViewById<TextView>(R.id.tv_selected).isSelected = false
                            rv_evaluation.getChildAt(position).findViewById<TextView>(R.id.tv_selected).setTextColor(resources.getColor(R.color.color_999999))
                        }
                    }

                })
            }

        }

        //EditText监听字数变化
        etTeacherEvaluation.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The warning toast fires on each change once the length reaches 100. The counter
            // itself does not stop input.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length >= 100) {
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "最多100个字哦~")
                }
                // For example, 37 characters show "37/100".
                tvCharCount.text = "${s.length}/100"
            }
        })
    }

    override fun initListener() {
        btSubmit.setOnClickListener(this)
        ll_anonymous.setOnClickListener(this)
        // Sets the label beside the teacher rating. Only exact whole-star values 1 to 5 match, so
        // any other value leaves the previous label in place.
        rb_teacherRating.setOnRatingBarChangeListener(object : RatingBarView.OnRatingBarChangeListener {
            override fun onRatingChanged(view: RatingBarView?, stars: Float, isTouched: Boolean) {
                if (rb_teacherRating != null && rb_teacherRating.rating == 1.0f) {
                    tv_teacherStutas.text = "差评"
                } else if (rb_teacherRating != null && rb_teacherRating.rating == 2.0f) {
                    tv_teacherStutas.text = "一般"
                } else if (rb_teacherRating != null && rb_teacherRating.rating == 3.0f) {
                    tv_teacherStutas.text = "满意"
                } else if (rb_teacherRating != null && rb_teacherRating.rating == 4.0f) {
                    tv_teacherStutas.text = "很满意"
                } else if (rb_teacherRating != null && rb_teacherRating.rating == 5.0f) {
                    tv_teacherStutas.text = "非常满意"
                }

            }
        })
    }

    override fun initData() {
        // Missing extras come back null and are sent as empty strings by getData.
        app_class_id = intent.getStringExtra("app_class_id")
        app_curr_id = intent.getStringExtra("app_curr_id")
        position = intent.getStringExtra("position")
        getData(app_class_id, app_curr_id)
    }

    /**
     * Loads the existing evaluation details for this class and course. The views are only updated
     * when the body's code is 200 and data is non-null. Any other reply toasts the server message,
     * or an empty string if there is none.
     */
    private fun getData(app_class_id: String?, app_curr_id: String?) {
        val map = HashMap<String, String>()
        map.put("app_class_id", app_class_id ?: "")
        map.put("app_curr_id", app_curr_id ?: "")
        // The student id slot is filled from UserUtils.getTeacherId here.
        map?.put("app_stu_id", UserUtils.getTeacherId(this))
        HttpUtils.getApiManager().getEvaluationUserMessage(map).enqueue(object : Callback<Mobile<EvaluationUserMessageBean>> {
            override fun onResponse(call: Call<Mobile<EvaluationUserMessageBean>>?, response: Response<Mobile<EvaluationUserMessageBean>>?) {
                if (response != null && response.body()!= null && response.body()!!.code == 200) {
                    userBeanMessage = response.body()?.data
                    if (userBeanMessage != null) {
                        tv_teacherName.text = userBeanMessage?.class_teacher_name
                        // Prefills the remark box with the stored remark, or an empty one when it
                        // is null.
                        etTeacherEvaluation.text = Editable.Factory.getInstance().newEditable(userBeanMessage?.app_teacher_evaluate_other ?: "")
                        // When the stored remark is null the counter reads "0/100".
                        tvCharCount.text = "${userBeanMessage?.app_teacher_evaluate_other?.length ?: "0"}/100"
                        ImageLoader.display(this@CurriculumEvaluationActivity, tv_teacherImage, userBeanMessage?.class_teacher_img, R.drawable.icon_header)
                    }

                } else {
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, response?.body()?.message ?: "")
                }
            }

            override fun onFailure(call: Call<Mobile<EvaluationUserMessageBean>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "网络连接失败")
            }

        })

    }

    /**
     * Handles the submit button and the anonymous row, both registered in initListener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btSubmit -> {
                // Cleared first so tags chosen on an earlier submit attempt do not carry over.
                app_teacher_evaluate = ""
                for (i in 0 until list.size) {
                    // Reads the chip of child i, which assumes every one of the list.size items
                    // has a child view in rv_evaluation.
                    val tvSelected = rv_evaluation.getChildAt(i).findViewById<View>(R.id.tv_selected) as TextView
                    if (tvSelected.isSelected) {
                        app_teacher_evaluate = app_teacher_evaluate + "," + rv_evaluation.getChildAt(i).findViewById<TextView>(R.id.tv_selected).text.toString()
                    }
                }
                // The checks run in order, and the first failure shows its toast and returns
                // before anything is sent: teacher stars, at least one tag, remark length over 100
                // after trim, campus service, campus environment, teaching quality.
                if (rb_teacherRating.rating <= 0) {
                    ToastUtils.toastShowShort(this, "请完善课程评价~")
                    return
                }
                if (TextUtils.isEmpty(app_teacher_evaluate)) {
                    ToastUtils.toastShowShort(this, "请完善课程评价~")
                    return
                }
                // Length is measured after trim, so surrounding spaces do not count toward the
                // limit.
                if (etTeacherEvaluation.text.toString().trim().length > 100) {
                    ToastUtils.toastShowShort(this, "对老师评价要小于100字哟")
                    return
                }
                if (rb_schoolServer.rating <= 0) {
                    ToastUtils.toastShowShort(this, "请完善课程评价~")
                    return
                }
                if (rb_schoolEnvironment.rating <= 0) {
                    ToastUtils.toastShowShort(this, "请完善课程评价~")
                    return
                }
                if (rb_quality_of_teaching.rating <= 0) {
                    ToastUtils.toastShowShort(this, "请完善课程评价~")
                    return
                }
                // Values may be null; the map is passed as is to HttpUtils.createRequestBody.
                val map = mutableMapOf<String, String?>()
                map.put("app_class_id", app_class_id)
                map.put("app_teacher_id", userBeanMessage?.app_teacher_id)
                map.put("app_stu_id", UserUtils.getTeacherId(this))
                map.put("app_curr_id", app_curr_id)
                map.put("app_class_no", userBeanMessage?.app_class_no ?: null)
                // Ratings are sent as Float text, for example "4.0".
                map.put("app_teacher_stars", rb_teacherRating.rating.toString())
                map.put("app_teacher_evaluate", app_teacher_evaluate)
                map.put("app_campus_service", rb_schoolServer.rating.toString()) //校区服务星级
                map.put("app_campus_ambient", rb_schoolEnvironment.rating.toString())//校区环境星级
                map.put("app_teaching_quality", rb_quality_of_teaching.rating.toString())//教学质量星级
                // Sent as "1" when the anonymous toggle is on and "0" when it is off.
                map.put("app_stu_is_hidden", if (isAnonymous) "1" else "0")
                // An empty remark stops the submit here, after the map is built but before the
                // request body is made.
                if (etTeacherEvaluation.text.toString().trim().isEmpty()) {
                    ToastUtils.toastShowShort(this, "请完善课程评价~")
                    return
                }
                map?.put("app_teacher_evaluate_other", etTeacherEvaluation.text.toString().trim())
                Log.e("info", "课程对老师的评价" + etTeacherEvaluation.text.toString().trim())
                Log.e("info", "课程对老师的评价长度" + etTeacherEvaluation.text.toString().trim().length)
                // This replaces the app_stu_id put earlier, since a later put on the same key
                // wins. The request carries mUserID.
                map.put("app_stu_id", mUserID)
                // Built from the final map, so the app_stu_id written just above is the value
                // sent.
                val body: RequestBody = HttpUtils.createRequestBody(map)
                HttpUtils.getApiManager().commitEvaluation(body).enqueue(object : Callback<Mobile<String>> {
                    override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                        if (response!= null && response.body() != null && response.body()!!.code == 200) {
                            // The success dialog and the event happen only on code 200. Other
                            // results give no feedback; a failed request says 网络连接失败.
                            initDialog()
                            // position comes from the launching Intent, so the receiver can tell
                            // which entry was evaluated.
                            EventBus.getDefault().post(MessageEvent("haveEvaluation",position))
                        }
                    }

                    override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                        ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "网络连接失败")
                    }
                })
            }
            // Flips isAnonymous and swaps the checkbox image. The image is chosen from the old
            // value before the flip, so checked matches isAnonymous becoming true.
            R.id.ll_anonymous -> {
                if (!isAnonymous) {
                    iv_check.setBackgroundResource(R.drawable.icon_anonymous_checked)
                } else {
                    iv_check.setBackgroundResource(R.drawable.icon_anonymous_unchecked)
                }
                isAnonymous = !isAnonymous
            }
            else -> {
            }
        }
    }

    private fun initDialog() {
        // The dialog is the display width minus dp2px(30f). For example, if that gives 90 on a
        // 1080-pixel-wide display, the dialog is 990 wide.
        val width = windowManager.defaultDisplay.width - DensityUtils.dp2px(30f)
        // Both buttons close this screen. The second one first starts OnlineClassRoomActivity, so
        // returning from there does not land back on the submitted form.
        DialogUtils.customNormalDialog2Listeners(this, "评价成功！", "赶快去在线课堂观看优质视频吧～", "取消", "去观看", width, DialogUtils.OnDialogClickListener { v, dialog -> finish() }, DialogUtils.OnDialogClickListener { v, dialog ->
            val intent = Intent(this@CurriculumEvaluationActivity, OnlineClassRoomActivity::class.java)
            startActivity(intent)
            finish()
        })
    }

    /**
     * Empty. Taps on chips are handled by the listener set on each tv_selected view in
     * onBindViewHolder.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }
}
