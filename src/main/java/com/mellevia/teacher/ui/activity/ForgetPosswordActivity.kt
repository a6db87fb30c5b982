/*
 * Runs one of two verification flows, chosen by the "source" extra. With "account", the teacher
 * changes the bound mobile number in two stages: first a code for the current number is checked,
 * then a code for the new number is submitted. Any other value checks a code and then hands the
 * number on to ForgetPossword2Activity. Text watchers keep the button states in step with the
 * input, and onClick sends each tap to a request method. The tag field holds the account stage,
 * and codeTimer is shared by code requests and button enabling and is replaced between stages.
 */
package com.mellevia.teacher.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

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

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import kotlinx.android.synthetic.main.activity_forget_possword.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgetPosswordActivity : BaseActivity() {
    /**
     * Copied from the inputs only in the non-account branch of onClick, just before they are
     * checked and sent.
     */
    private var phoneNumber: String? = null
    private var code: String? = null
    /**
     * "account" selects the phone-change flow; any other value, including a missing extra, selects
     * the code-check flow.
     */
    private var source: String? = null
    /**
     * When this extra is non-empty, initView prefills the phone field and locks it.
     */
    private var studentPhoneNumber: String? = null
    /**
     * Its isStart flag decides whether setIsLoginBtnEnalle may re-enable the get-code view;
     * modifyPhone replaces the instance between stages.
     */
    private var codeTimer: CodeTimer? = null
    private var loginPassword: String? = null
    /**
     * Account-flow stage: 0 until the current number's code passes, 1 afterwards; only a
     * successful modifyPhone response sets 1.
     */
    private var tag: Int? = 0
    /**
     * Must match between requestPermissions in onClick and the check in
     * onRequestPermissionsResult.
     */
    private var REQUEST_CODE = 1000
    /**
     * Parsed from the cached auth JSON; setValidationPhoneNumber sends its teaId.
     */
    private var authBean: AuthBean? = null
    override fun initView() {
        // A 60-second countdown with 1-second ticks, bound to the get-code view; getDataPhoneCode
        // starts it through a nullable reference, so without it no countdown runs.
        codeTimer = CodeTimer(60000, 1000, tv_getCode!!)
        isVisibleBack(true)
        tv_hint!!.text = Html.fromHtml(resources.getString(R.string.forget))
        source = intent.getStringExtra("source")
        studentPhoneNumber = intent.getStringExtra("phoneNumber")
        loginPassword = intent.getStringExtra("loginPassword")
        // Both branches set the same button label; only the account flow also relabels the step
        // indicator.
        if (source == "account") {
            tv_nextForget.text = "下一步"
            setTitle("更换手机号")
            et_phoneNumber.setText(studentPhoneNumber)
            tv_password_or_phoneNumber.text = "更换手机号"
        } else {
            tv_nextForget.text = "下一步"
            et_phoneNumber.setText(studentPhoneNumber)
            setTitle("修改登录密码")
        }
        // The field is editable only when no number was passed in, so a prefilled number cannot be
        // changed in the first stage.
        et_phoneNumber.isEnabled = studentPhoneNumber.isNullOrEmpty()
        // Enables get-code directly only for a prefilled number of exactly 11 characters; any
        // other length leaves the view's state unchanged here.
        if (!studentPhoneNumber.isNullOrEmpty() && studentPhoneNumber?.length == 11) {
            tv_getCode.isEnabled = true
        }
    }

    override fun initListener() {
        // Parsing is skipped for a missing or empty cache entry, which leaves authBean null.
        CacheUtil.getAuthBeanCache(this)?.let {
            if (!it.isEmpty()) {
                authBean = Gson().fromJson(it, AuthBean::class.java)
            }
        }
        // The activity itself handles all three clicks; onClick dispatches on the view id.
        tv_nextForget.setOnClickListener(this)
        tv_getCode.setOnClickListener(this)
        tv_hint.setOnClickListener(this)
    }

    override fun initData() {
        // Both watchers run the same check on every change, so the button states follow either
        // field.
        et_phoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setIsLoginBtnEnalle()
            }
        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setIsLoginBtnEnalle()
            }
        })
    }

    /**
     * description：
     * 当手机号和验证码都有时，按钮才可以点击
     */
    private fun setIsLoginBtnEnalle() {
        // Next needs both fields non-empty but does not check the length; onClick checks it again.
        // Get-code needs exactly 11 characters and a timer that is not running. For example, 11
        // characters during a countdown stay disabled, and 10 characters are always disabled. With
        // a null timer the state is left unchanged.
        tv_nextForget.isEnabled = !(et_phoneNumber.text.isNullOrEmpty() || et_code.text.isNullOrEmpty())
        if (et_phoneNumber.text.isNullOrEmpty() || et_phoneNumber.text.length != 11) {
            tv_getCode.isEnabled = false
        } else {
            codeTimer?.let { tv_getCode.isEnabled = !it.isStart }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_getCode -> {
                if (!TextUtils.isEmpty(et_phoneNumber.text.toString()) && et_phoneNumber.text.toString().length == 11) {
                    getDataPhoneCode(et_phoneNumber.text.toString())
                } else {
                    ToastUtils.toastShowShort(this, "该手机号不存在，请确认后重新输入")
                }
            }
            R.id.tv_nextForget -> {
                if (source == "account") {
                    if (!TextUtils.isEmpty(et_phoneNumber.text.toString()) && et_phoneNumber.text.toString().length == 11) {
                        if (TextUtils.isEmpty(et_code.text.toString())) {
                            ToastUtils.toastShowShort(this, "请输入验证码")
                            return
                        }
                        // Stage 0 only verifies the code. Stage 1 disables next until the response
                        // arrives, and only its error paths re-enable the button.
                        when (tag) {
                            0 -> modifyPhone(et_phoneNumber.text.toString())
                            1 -> {
                                tv_nextForget.isEnabled = false
                                setValidationPhoneNumber(tag)
                            }
                        }
                    } else {
                        ToastUtils.toastShowShort(this, "该手机号不存在，请确认后重新输入")
                    }
                } else {
                    // Invalid input here gives no toast; the tap simply does nothing.
                    phoneNumber = et_phoneNumber.text.toString()
                    code = et_code.text.toString()
                    if (phoneNumber?.length == 11 && !code.isNullOrEmpty()) {
                        // Both failure paths in getDataformServer re-enable the button; success
                        // finishes the activity instead.
                        tv_nextForget.isEnabled = false
                        getDataformServer(phoneNumber!!, code!!)
                    }
                }
            }
            R.id.tv_hint -> {
                // Without the CALL_PHONE grant, permission is requested and dialing moves to
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE)
                } else {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:" + "400-555-0100")
                    intent.data = data
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Stage one of the account flow: posts the mobile and code to validationCodeNotLogin and, on
     * code 200, clears the form so the new number can be entered.
     */
    private fun modifyPhone(phone: String) {
        val parameter: MutableMap<String, String> = mutableMapOf()
        // Re-reads the cache and overwrites the value set in initListener; a missing entry gives
        // null.
        authBean = Gson().fromJson(CacheUtil.getAuthBeanCache(this), AuthBean::class.java)
        parameter["mobile"] = phone
        parameter["verificationCode"] = et_code.text.toString()
        val body = HttpUtils.createRequestBody(parameter)
        HttpUtils.getApiManager2().validationCodeNotLogin(body).enqueue(object : Callback<Mobile<String>> {
            override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@ForgetPosswordActivity, "网络请求失败！请重试")
            }

            override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                if (response != null && response.body() != null && response.body()?.code == 200) {
                    findViewById<View>(R.id.viewLine).setBackgroundColor(resources.getColor(R.color.color_11a665))
                    et_phoneNumber.setText("")
                    et_phoneNumber.hint = "请输入新手机号"
                    et_code.setText("")
                    et_code.hint = "请输入验证码"
                    tv_nextForget.text = "确认修改"
                    tv_password_or_phoneNumber.setTextColor(resources.getColor(R.color.color_11a556))
                    riv_circle2.setImageResource(R.color.color_11a556)
                    // A fresh timer has isStart false, so the get-code view can enable as soon as
                    // an 11-character new number is typed.
                    codeTimer?.cancel()
                    tv_getCode.text = "发送验证码"
                    codeTimer = CodeTimer(60000, 1000, tv_getCode!!)
                    et_phoneNumber.isEnabled = true
                    // Sends the next tap on next to setValidationPhoneNumber.
                    tag = 1
                } else {
                    // A non-200 code or a missing body shows the server message, or an empty text,
                    // and keeps tag at 0.
                    ToastUtils.toastShowShort(this@ForgetPosswordActivity, response?.body()?.message ?: "")
                }
            }
        })
    }

    /**
     * Stage two: posts the new mobile, teaId and code to the modifyPhone endpoint; on success it
     * logs the user out and offers a re-login dialog.
     */
    fun setValidationPhoneNumber(tag: Int?) {
        val parameter: MutableMap<String, String> = mutableMapOf()
        parameter["mobile"] = et_phoneNumber.text.toString()
        parameter["teaId"] = authBean?.teaId.toString()
        parameter["verificationCode"] = et_code.text.toString()
        val body = HttpUtils.createRequestBody(parameter)
        HttpUtils.getApiManager2().modifyPhone(body).enqueue(object : Callback<Mobile<String>> {
            override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@ForgetPosswordActivity, "网络请求失败！请重试")
                tv_nextForget.isEnabled = true
            }

            override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                if (response != null && response.body() != null && response.body()!!.code == 200) {
                    ToastUtils.toastShowShort(this@ForgetPosswordActivity, response?.body()?.message ?: "")
                    // Clears the cached auth and teacher info, then broadcasts STATE_FAIL so that
                    // LoginEvent subscribers treat the session as ended before the dialog shows.
                    SPUtils.deletePrefereceKey(this@ForgetPosswordActivity, "JRTeacherApp", "AuthBean")
                    SPUtils.deletePrefereceKey(this@ForgetPosswordActivity, "JRTeacherApp", "TeacherInfo")
                    notifyLoginState(LoginEvent.STATE_FAIL)
                    // Dialog width is the screen width minus 50dp, converted to pixels.
                    val dialogWidth = windowManager.defaultDisplay.width - DensityUtils.dp2px(50f)
                    var phoneNumber = et_phoneNumber.text.toString()
                    // Keeps the first 3 characters and everything from index 7 on, so
                    // "12345678901" becomes "123****8901"; the 11-character check in onClick keeps
                    // the indices in range.
                    phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length)
                    DialogUtils.confirmDialog(this@ForgetPosswordActivity, "修改成功", phoneNumber, "取消", "重新登录", dialogWidth, object : DialogUtils.OnDialogClickListener {
                        override fun onClick(view: View?, dialog: AlertDialog?) {
                            when (view?.id) {
                                // Only tv_center is handled: it opens LoginActivity and finishes
                                // this screen.
                                R.id.tv_center -> {
                                    startActivity(Intent(this@ForgetPosswordActivity, LoginActivity::class.java))
                                    finish()
                                    dialog?.dismiss()
                                }
                            }
                        }
                    }, clickable = false, isAutoDismiss = true)
                } else {
                    // Re-enables next so the user can retry with another code.
                    ToastUtils.toastShowShort(this@ForgetPosswordActivity, response?.body()?.message ?: "")
                    tv_nextForget.isEnabled = true
                }
            }
        })
    }

    /**
     * Posts to the default EventBus, so every registered LoginEvent subscriber receives the state.
     */
    internal fun notifyLoginState(state: Int) {
        EventBus.getDefault().post(LoginEvent(state))
    }

    /**
     * Requests a code with type "1" for the number currently in the field.
     */
    private fun getDataPhoneCode(phone: String) {
        val parameter: MutableMap<String, String> = mutableMapOf()
        parameter["mobile"] = et_phoneNumber.text.toString()
        parameter["type"] = "1"
        val body = HttpUtils.createRequestBody(parameter)
        HttpUtils.getApiManager2().getPhoneCode(body).enqueue(object : Callback<Mobile<String>> {
            override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                response?.let { contents ->
                    if (contents.body()?.flag != null) {
                        if (contents.body()!!.flag == "true") {
                            ToastUtils.toastShowShort(applicationContext, "验证码已发送")
                            codeTimer?.start()
                        } else {
                            ToastUtils.toastShowShort(applicationContext, contents.body()!!.message)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                ToastUtils.toastShowShort(applicationContext, "网络连接失败")
            }
        })
    }

    /**
     * Code-check flow: on code 200 passes the number to ForgetPossword2Activity and finishes;
     * otherwise re-enables next.
     */
    private fun getDataformServer(phoneNumber: String, code: String) {

        val parameter: MutableMap<String, String> = mutableMapOf()
        parameter["mobile"] = phoneNumber
        parameter["verificationCode"] = code
        val body = HttpUtils.createRequestBody(parameter)
        HttpUtils.getApiManager2().validationCodeNotLogin(body).enqueue(object : Callback<Mobile<String>> {
            override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                if (response != null && response.body() != null && response.body()!!.code == 200) {
                    val intent = Intent(applicationContext, ForgetPossword2Activity::class.java)
                    intent.putExtra("phoneNumber", phoneNumber)
                    startActivity(intent)
                    finish()
                } else {
                    ToastUtils.toastShowShort(this@ForgetPosswordActivity, response?.body()?.message
                            ?: "")
                    tv_nextForget.isEnabled = true
                }
            }

            override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@ForgetPosswordActivity, "网络连接失败")
                tv_nextForget.isEnabled = true

            }
        })
    }

    /**
     * Only the first result is checked; a denial or an empty result array, as with a cancelled
     * request, shows the settings hint.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:" + "400-555-0100")
                    intent.data = data
                    startActivity(intent)
                } else {
                    ToastUtils.toastShowShort(this, "请到应用设置允许拨打电话权限")
                }
            }
        }
    }

    /**
     * Returns the layout resource id instead of setting the content view here.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_forget_possword
    }

    /**
     * Cancelled so the countdown stops ticking against tv_getCode once the activity is gone.
     */
    override fun onDestroy() {
        codeTimer?.cancel()
        super.onDestroy()
    }
}
