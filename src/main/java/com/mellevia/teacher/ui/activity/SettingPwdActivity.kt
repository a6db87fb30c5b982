/*
 * Lets the user set a new password for the phone number passed in the "phoneNUmber" extra, then
 * sends it to the server with validationPassword. Text watchers on both fields turn tv_login on
 * only while both are non-empty, and the two checkboxes show or mask their field by switching its
 * inputType. A tap on tv_login checks length and match before confirmPassword posts mobile,
 * rePassword and password. The response's data string is parsed as AuthBean, its teaId is kept in
 * stuId, and the response code and that id are handed to StatusCode.
 */
package com.mellevia.teacher.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AuthBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.utils.StatusCode
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_setting_pwd.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingPwdActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filled from AuthBean.teaId in the response. If the response has no data it keeps its earlier
     * value, which is null on the first request.
     */
    var stuId: String? = null
    /**
     * Read from the "phoneNUmber" extra in initView. If that extra is missing, it stays null and
     * is sent as a null "mobile" value.
     */
    var phoneNumber: String? = null
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_setting_pwd
    }

    override fun initView() {
        isVisibleBack(true)
        phoneNumber = intent.getStringExtra("phoneNUmber")
    }

    override fun initListener() {
        tv_login.setOnClickListener(this)
        // Both fields use the same watcher logic, so the button state follows whichever field
        // changes.
        et_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setIsEnablePassword()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        et_confirmPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setIsEnablePassword()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun setIsEnablePassword() {
        val view = tv_login
        // Only checks that both fields are non-empty. The 6-character and match rules wait until
        // the click, so "abc" and "x" enable the button but are then rejected.
        view.isEnabled = et_password.text?.isNotEmpty() == true && et_confirmPassword.text?.isNotEmpty() == true
    }

    override fun initData() {
        cb_password.setOnClickListener(this)
        cb_confirmPassword.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Checked shows the text as plain text and unchecked masks it. Both variants keep
            // TYPE_CLASS_TEXT.
            R.id.cb_password -> if (cb_password.isChecked) {
                et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }

            R.id.cb_confirmPassword -> if (cb_confirmPassword.isChecked) {
                et_confirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                et_confirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }

            R.id.tv_login -> {
                // Rejects the input when either field is empty or shorter than 6 characters. For
                // example, "12345" fails here and "123456" passes on to the match check.
                if (TextUtils.isEmpty(et_password.text.toString()) || et_password.text.toString().length < 6
                        || TextUtils.isEmpty(et_confirmPassword.text.toString()) || et_confirmPassword.text.toString().length < 6) {
                    ToastUtils.toastShowShort(this@SettingPwdActivity, "密码为空或者位数小于6")
                    return
                }
                // The strings must match exactly, including case, before anything is sent.
                if (et_password.text.toString() != et_confirmPassword.text.toString()) {
                    ToastUtils.toastShowShort(this@SettingPwdActivity, "两次输入的密码不一致，请重新输入")
                    return
                }
                // Sends the phone number read in initView, not anything the user typed.
                confirmPassword(phoneNumber)
            }

            else -> {
            }
        }
    }

    fun confirmPassword(phoneNumber: String?) {
        // LinkedHashMap keeps insertion order, so the body built by createRequestBody lists
        // mobile, rePassword, then password.
        val jsons = LinkedHashMap<String, String?>()
        jsons["mobile"] = phoneNumber
        jsons["rePassword"] = et_confirmPassword.text.toString()
        jsons["password"] = et_password.text.toString()
        val body = HttpUtils.createRequestBody(jsons)
        HttpUtils.getApiManager2()
                .validationPassword(body)
                .enqueue(object : Callback<Mobile<String>> {
                    override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>) {
                        // A missing body or null code is ignored, so the screen stays as it is.
                        if (response.body()?.code != null) {
                            // data is a JSON string and is decoded into AuthBean here.
                            val data = response.body()?.data
                            if (data != null) {
                                val fromJson = Gson().fromJson(data, AuthBean::class.java)
                                if (fromJson != null) {
                                    stuId = fromJson.teaId
                                }
                            }

                            // A null or empty id is passed to StatusCode as "" instead, so
                            // StatusCode always gets a non-null string.
                            if (stuId != null && stuId!!.isNotEmpty()) {
                                StatusCode(this@SettingPwdActivity, response.body()!!.code, stuId!!)
                            } else
                                StatusCode(this@SettingPwdActivity, response.body()!!.code, "")
                        }
                    }

                    // The fields keep their text, so the user can tap tv_login again to retry.
                    override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                        ToastUtils.toastShowShort(this@SettingPwdActivity, "网络请求失败，请稍后重试")
                    }
                })
    }

}
