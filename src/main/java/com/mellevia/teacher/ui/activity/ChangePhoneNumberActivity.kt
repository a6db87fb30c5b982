/*
 * Lets a teacher change their phone number in two steps: request a verification code, then submit
 * the new number with that code. Both text fields re-run setIsLoginBtnEnable on every edit, and
 * that method gates the two buttons. onClick repeats the checks before calling either network
 * method. After a successful change, the cached login data is deleted, a logged-out LoginEvent is
 * posted, and a dialog offers to move to LoginActivity. codeTimer is created in initView, started
 * only after a successful code request, read to block repeat requests, and cancelled in onDestroy.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AuthBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.utils.CodeTimer
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.cache.CacheUtil
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_change_phone_number.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePhoneNumberActivity : BaseActivity() {


    /**
     * Null until initView runs. Built for 60000 ms with 1000 ms steps on tv_getCode; its isStart
     * flag keeps the code button disabled while a countdown runs.
     */
    private var codeTimer: CodeTimer? = null

    override fun initView() {
        codeTimer = CodeTimer(60 * 1000, 1 * 1000, tv_getCode)
        isVisibleBack(true)
        setTitle("修改手机号")
    }

    override fun initListener() {
        tv_nextForget.setOnClickListener(this)
        tv_getCode.setOnClickListener(this)
    }

    override fun initData() {
        et_phoneNumber.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setIsLoginBtnEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setIsLoginBtnEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private var authBean: AuthBean? = null
    private fun setIsLoginBtnEnable() {
        // The submit button only needs both fields non-empty; onClick enforces the 11-character
        // length when it is pressed.
        tv_nextForget.isEnabled = !et_phoneNumber.text.isNullOrEmpty() && !et_code.text.isNullOrEmpty()
        // The code button is enabled only for exactly 11 characters with no countdown running: 10
        // or 12 characters disable it. If codeTimer is null, the button keeps its previous state.
        if (!et_phoneNumber.text.isNullOrEmpty() && et_phoneNumber.text!!.length == 11) {
            if (codeTimer != null) tv_getCode.isEnabled = !codeTimer!!.isStart
        } else {
            tv_getCode.isEnabled = false
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_getCode -> {
                // Repeats the length check because the button state lags the text until the next
                // edit.
                if (TextUtils.isEmpty(et_phoneNumber.text.toString())
                        || et_phoneNumber.text.toString().length != 11) {
                    ToastUtils.toastShowShort(this, "请输入正确的手机号")
                    return
                }
                getDataPhoneCode()
            }
            R.id.tv_nextForget -> {
                if (TextUtils.isEmpty(et_phoneNumber.text.toString())
                        || et_phoneNumber.text.toString().length != 11) {
                    ToastUtils.toastShowShort(this, "请输入正确的手机号")
                    return
                }
                if (TextUtils.isEmpty(et_code.text.toString())) {
                    ToastUtils.toastShowShort(this, "请输入验证码")
                    return
                }
                changeMobile()
            }
        }
    }

    /**
     * 修改手机号
     */
    private fun changeMobile() {
        // A LinkedHashMap keeps the parameters in insertion order when they are turned into the
        // request body.
        val paramMap = LinkedHashMap<String, String>()
        val str = CacheUtil.getAuthBeanCache(this)
        // The teacher id comes from the cached AuthBean JSON, so this screen depends on an earlier
        // login having stored it.
        authBean = Gson().fromJson(str, AuthBean::class.java)
        // The number is captured before the request, so the masked text later shows the number
        // that was submitted, even if the field is edited meanwhile.
        val mobile = et_phoneNumber.text.toString()
        paramMap["mobile"] = mobile
        paramMap["teaId"] = authBean?.teaId.toString()
        paramMap["verificationCode"] = et_code.text.toString()
        val body = HttpUtils.createRequestBody(paramMap)
        HttpUtils.getApiManager2().modifyPhone(body).enqueue(object : Callback<Mobile<String>> {
            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                ToastUtils.toastShowShort(this@ChangePhoneNumberActivity, "网络请求失败！请重试")
                // Re-enables submission so the user can retry after a failed request.
                tv_nextForget.isEnabled = true
            }

            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>?) {
                // Only a body code of 200 counts as success; a null response or body takes the
                // else branch.
                if (response?.body()?.code == 200) {
                    ToastUtils.toastShowShort(this@ChangePhoneNumberActivity, response.body()?.message ?: "")
                    //清空Aoth信息
                    SPUtils.deletePrefereceKey(this@ChangePhoneNumberActivity, "JRTeacherApp", "AuthBean")
                    // Deleting both cached entries before posting the event means listeners
                    // reacting to the logout no longer find the old credentials.
                    SPUtils.deletePrefereceKey(this@ChangePhoneNumberActivity, "JRTeacherApp", "TeacherInfo")
                    notifyLoginState(LoginEvent.STATE_FAIL)

                    val outMetrics = windowManager.defaultDisplay
                    // The dialog width is the display width less 50 dp converted to pixels.
                    val widths = outMetrics.width - DensityUtils.dp2px(50f)

                    val phoneNumber = mobile
                    // Masks the middle digits, for example 13812345678 becomes 138****5678. This
                    // relies on the 11-character check in onClick.
                    val s = StringBuilder().append(phoneNumber.substring(0, 3))
                            .append("****")
                            .append(phoneNumber.substring(7, phoneNumber.length)).toString()
                    DialogUtils.confirmDialog(this@ChangePhoneNumberActivity, "修改成功", s.toString(),
                            "取消", "重新登录", widths, DialogUtils.OnDialogClickListener { v, dialog ->
                        when (v?.id) {
                            // Only the tv_center view is handled here: it opens LoginActivity,
                            // closes this screen, then dismisses the dialog.
                            R.id.tv_center -> {
                                startActivity(Intent(this@ChangePhoneNumberActivity, LoginActivity::class.java))
                                finish()
                                dialog?.dismiss()
                            }
                        }
                    }, false, true)
                } else {
                    // Shows the server message, or an empty toast when there is none.
                    ToastUtils.toastShowShort(this@ChangePhoneNumberActivity, response?.body()?.message ?: "")
                    tv_nextForget.isEnabled = true
                }
            }
        })
    }

    /**
     * 通知更新登录状态
     */
    internal fun notifyLoginState(state: Int) {
        // Broadcasts on the default EventBus, so any subscriber to LoginEvent receives the new
        // state.
        EventBus.getDefault().post(LoginEvent(state))
    }

    /**
     * 获取手机验证码
     */
    private fun getDataPhoneCode() {
        val paramMap = LinkedHashMap<String, String>()
        // Sends the current field text, which onClick has already checked is 11 characters long.
        paramMap["mobile"] = et_phoneNumber.text.toString()
        paramMap["type"] = "1"
        val body = HttpUtils.createRequestBody(paramMap)
        HttpUtils.getApiManager2().getPhoneCode(body).enqueue(object : Callback<Mobile<String>> {
            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                ToastUtils.toastShowShort(applicationContext, "网络连接失败")
            }

            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>?) {
                // A null flag shows nothing. Only the exact
                // string "true" starts the countdown; any other flag value is shown to the user as
                // the message.
                if ((response?.body()?.flag) != null) {
                    if (response.body()?.flag == "true") {
                        ToastUtils.toastShowShort(applicationContext, "验证码已发送")
                        // Starting the timer is the only shown path that sets isStart, which is
                        // what disables repeat code requests.
                        codeTimer?.start()
                    } else {
                        ToastUtils.toastShowShort(applicationContext, response.body()?.flag.toString())
                    }
                }
            }
        })
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_change_phone_number
    }

    override fun onDestroy() {
        // Cancels the countdown before the activity is torn down, so it stops working on a view
        // that is gone.
        codeTimer?.cancel()
        super.onDestroy()
    }
}
