/*
 * Sets a new login password for the phone number passed in through the intent extra "phoneNumber".
 * Both password fields share one watcher, which enables the submit button only while both fields
 * are non-empty. The button click checks length, equality and the character pattern before it
 * posts mobile, password and rePassword through HttpUtils.getApiManager2().modifyPassword. A 200
 * reply shows the server message and closes the screen, and any other code shows the message and
 * keeps the screen open.
 */
package com.mellevia.teacher.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import java.util.LinkedHashMap
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_forget_possword2.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 修改登录密码
 */
class ForgetPossword2Activity : BaseActivity() {
    var phoneNumber: String? = null
    var loginPassword: String? = null
    override fun initView() {
        setTitle("修改登录密码")
        isVisibleBack(true)
    }

    override fun initListener() {
        tv_updatePwd.setOnClickListener(this)

        // The button state is recomputed when either the password or the confirm field changes.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setSubmitBtnEnable()
            }

        }
        et_password.addTextChangedListener(watcher)
        et_confirmPassword.addTextChangedListener(watcher)
    }

    private fun setSubmitBtnEnable() {
        // A null text counts as false through the == true comparison, so the button stays disabled
        // until each field has at least one character.
        tv_updatePwd.isEnabled = et_password.text?.isNotEmpty() == true
                && et_confirmPassword.text?.isNotEmpty() == true
    }

    override fun initData() {
        // The extra can be absent, which leaves phoneNumber null, and the request map then holds
        // null for mobile.
        phoneNumber = intent.getStringExtra("phoneNumber")
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_forget_possword2
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_updatePwd -> {
                // The pattern accepts 6 to 18 digits, letters or underscores. Its two lookaheads
                // reject a password made only of digits or only of letters, so abc123 matches
                // while 123456 and abcdef fail.
                val reg = Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z_]{6,18}\$");
                val m = reg.matcher(et_password.text.toString())
                // Length failures on either field show the same toast as a pattern failure.
                // Equality is checked next, and the pattern is applied to the password alone,
                // since the confirm field must equal it.
                if (TextUtils.isEmpty(et_password.text.toString()) || et_password.text.toString().length<6||et_password.text.toString().length>18||TextUtils.isEmpty(et_confirmPassword.text.toString())||et_confirmPassword.text.toString().length<6||et_confirmPassword.text.toString().length>18) {
                    ToastUtils.toastShowShort(this@ForgetPossword2Activity, "请输入6-18位密码，数字和字母组合")
                } else {
                    if (et_password.text.toString() != et_confirmPassword.text.toString()) {
                        ToastUtils.toastShowShort(this@ForgetPossword2Activity, "两次输入的密码不一致，请重新输入")
                    } else {
                        if (m.matches()==false){
                            ToastUtils.toastShowShort(this@ForgetPossword2Activity, "请输入6-18位密码，数字和字母组合")
                            // Returning here leaves onClick before any request is built.
                            return
                        }
                        val map = LinkedHashMap<String, String?>()
                        map["mobile"] = phoneNumber
                        map["password"] = et_password.text.toString()
                        map["rePassword"] = et_confirmPassword.text.toString()
                        val body = HttpUtils.createRequestBody(map)
                        HttpUtils.getApiManager2().modifyPassword(body).enqueue(object : Callback<Mobile<String>> {
                            override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                                // A null response, body or code is ignored without a toast.
                                // Checking code for null first lets the following lines call
                                // response.body() directly.
                                if (response?.body()?.code != null) {
                                    if (response.body().code == 200) {
                                        ToastUtils.toastShowShort(this@ForgetPossword2Activity, response.body()?.message
                                                ?: "")
                                        finish()
                                    } else {
                                        // Non-200 replies show the server's message, and the
                                        // screen stays open for another try.
                                        ToastUtils.toastShowShort(applicationContext, response.body().message)
                                    }
                                }
                            }

                            override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                                // A network failure shows a toast and keeps the entered passwords,
                                // so the user can tap submit again.
                                ToastUtils.toastShowShort(applicationContext, "网络连接失败")
                            }

                        })
                    }
                }
            }
        }
    }
}
