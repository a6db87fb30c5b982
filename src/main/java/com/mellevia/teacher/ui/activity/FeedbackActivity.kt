/*
 * Collects a feedback report: the user picks one of four categories, types a message and may add a
 * phone number, and the report is posted to the server. initListener sends clicks from the four
 * category rows, the submit button and the top-right icon to onClick. A category click stores a
 * number from 1 to 4 in type and marks one label as selected. Submit runs isInput first and calls
 * commit only when it passes, so commit can rely on a chosen category and a message of at least 8
 * characters. The text watcher only updates hints and never blocks submission.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespFeedBack
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.utils.Base64Utils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import java.util.LinkedHashMap
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_feedback.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity() {
    /**
     * 0 means no category has been chosen yet, and isInput rejects it. Values 1 to 4 match the
     * rows ll_type to ll_type4, and commit sends the value as the feedback type.
     */
    private var type = 0
    override fun initData() {}
    override fun initView() {
        setTitle("意见反馈")
        isVisibleBack(true)
        // This top-right icon is made visible here, and tapping it opens CommonProblemActivity in
        // onClick.
        iv_right.setImageResource(R.drawable.icon_question)
        iv_right.visibility = View.VISIBLE
    }

    override fun initListener() {
        ll_type.setOnClickListener(this)
        ll_type2.setOnClickListener(this)
        ll_type3.setOnClickListener(this)
        ll_type4.setOnClickListener(this)
        tv_commit.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        et_feedbackMessaage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // tv_count stays visible while the message is shorter than the 8-character minimum
            // that isInput enforces, so 7 characters show it and 8 hide it. The 200 check only
            // shows a toast, on every change at or past 200 characters, and does not trim the
            // text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length >= 8) {
                    tv_count.beGone()
                } else {
                    tv_count.beVisible()
                }
                if (s.length >= 200) {
                    ToastUtils.toastShowShort(this@FeedbackActivity, "200字以内")
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_feedback
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_commit -> if (isInput()) commit()
            R.id.ll_type -> {
                // hide clears all four labels before one is selected, so only the last tapped
                // category stays highlighted; each row repeats this pattern.
                hide()
                type = 1
                tv_type.isSelected = true
            }
            R.id.ll_type2 -> {
                hide()
                type = 2
                tv_type2.isSelected = true
            }
            R.id.ll_type3 -> {
                hide()
                type = 3
                tv_type3.isSelected = true
            }
            R.id.ll_type4 -> {
                hide()
                type = 4
                tv_type4.isSelected = true
            }
            R.id.iv_right -> startActivity(Intent(this, CommonProblemActivity::class.java))
        }
    }

    private fun hide() {
        tv_type.isSelected = false
        tv_type2.isSelected = false
        tv_type3.isSelected = false
        tv_type4.isSelected = false
    }

    private fun commit() {
        // LinkedHashMap keeps the fields in insertion order. app_fb_id is empty, the teacher id
        // comes from UserUtils, and the type goes in as its number string. The content passes
        // through Base64Utils.encode, and the phone is sent as typed, possibly empty.
        var map = LinkedHashMap<String, String>()
        map.put("app_fb_id", "")
        map.put("app_fb_tea_id", UserUtils.getTeacherId(this@FeedbackActivity))
        map.put("app_fb_type", "" + type)
        map.put("app_fb_content", Base64Utils.encode(et_feedbackMessaage.text.toString()))
        map.put("app_fb_mobile", "" + et_phone.text.toString())
        var body = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().commitFeedback(body).enqueue(object : Callback<RespFeedBack> {
            override fun onResponse(call: Call<RespFeedBack>?, response: Response<RespFeedBack>?) {
                if (response != null) {
                    var resp = response.body()
                    if (resp != null) {
                        // Only a parsed body with code 200 shows the success toast and closes the
                        // screen. A null response, a null body or any other code leaves the screen
                        // open with no message.
                        if (resp.code == 200) {
                            ToastUtils.toastShowShort(this@FeedbackActivity, "提交成功")
                            finish()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespFeedBack>?, t: Throwable?) {
                // A transport failure only shows a toast, and the screen stays open so the user
                // can submit again.
                ToastUtils.toastShowShort(this@FeedbackActivity, "网络连接失败")
            }

        })
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast: a chosen
     * category, a message of at least 8 characters, then a phone that is either empty or 11 digits
     * with a first digit of 1 and a second digit from 3 to 9. For example, 13812345678 passes and
     * 12812345678 fails.
     */
    private fun isInput(): Boolean {
        when (type) {
            0 -> {
                ToastUtils.toastShowShort(this, "请选择类型")
                return false
            }
            else -> {
                if (TextUtils.isEmpty(et_feedbackMessaage.text.toString()) || et_feedbackMessaage.text.toString().length < 8) {
                    ToastUtils.toastShowShort(this, "请至少输入8个字")
                    return false
                } else {
                    val pString = et_phone.text.toString()
                    return when {
                        TextUtils.isEmpty(pString) -> true
                        Pattern.compile("^(1[3-9])\\d{9}\$").matcher(pString).matches() -> true
                        else -> {
                            ToastUtils.toastShowShort(this, "请输入正确的手机号")
                            false
                        }
                    }
                }
            }
        }
    }
}
