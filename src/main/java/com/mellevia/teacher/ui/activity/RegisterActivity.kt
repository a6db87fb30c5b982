/*
 * Registration screen. On data load it asks the API for the registration agreement page and keeps
 * its URL in register. Taps on three text views open the login screen, open the next registration
 * step, or show the agreement in WebViewActivity. The agreement tap needs the asynchronous request
 * to have succeeded first; until then, or after it fails, the tap shows a toast.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.PrivacyPolicyBean
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.activity_register.*

import retrofit2.Call
import retrofit2.Response

class RegisterActivity: BaseActivity(), View.OnClickListener {

    /**
     * Agreement page URL. It stays null until getPrivacyPolicy answers with code 200 and non-null
     * data, and onClick checks it before opening the web view.
     */
    private var register:String? = null

    override fun initListener() {
        tv_toLogin.setOnClickListener(this)

        tv_nextRegister.setOnClickListener(this)
        tv_registrationAgreement.setOnClickListener(this)
    }

    override fun initView() {
    }

    override fun initData() {
        getRegistrationAgreement()
    }

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_register

    /**
     * 获取注册协议H5
     */
    private fun getRegistrationAgreement() {
        HttpUtils.getApiManager().getPrivacyPolicy()
                .enqueue(object : retrofit2.Callback<Mobile<PrivacyPolicyBean>> {
                    override fun onResponse(call: Call<Mobile<PrivacyPolicyBean>>?, response: Response<Mobile<PrivacyPolicyBean>>?) {
                        // Only a non-null response whose body code is 200 stores the URL. Any
                        // other code, or a null body, shows the body's message as a toast, or
                        // empty toast text when that message is missing.
                        if (response != null &&response.body()?.code == 200){
                            response.body()?.data?.let { register = it.register }
                        } else {
                            ToastUtils.toastShowShort(this@RegisterActivity,response?.body()?.message?:"")
                        }
                    }

                    // A transport failure leaves register null, so a later agreement tap shows the
                    // failure toast.
                    override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>>?, t: Throwable?) {

                    }
                })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_toLogin ->startActivity(Intent(this, LoginActivity::class.java))

            R.id.tv_nextRegister ->startActivity(Intent(this, Register2Activity::class.java))

            // register is read at tap time, so tapping before the request finishes also shows the
            // failure toast.
            R.id.tv_registrationAgreement ->
                if (register!=null) {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("url", register)
                    intent.putExtra("title","注册协议")
                    startActivity(intent)
                } else ToastUtils.toastShowShort(this, "用户注册协议失败")
        }
    }
}
