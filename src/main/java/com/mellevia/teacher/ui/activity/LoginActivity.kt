/*
 * Drives sign-in by phone number and verification code: the user picks a teacher type, asks the
 * server to send a code to the number, then submits the number and code. Control passes through
 * chained Retrofit callbacks: validationCode returns the account's teacher list, finLogin
 * exchanges one teaId for an AuthBean that is cached, then getTeacherMessage caches the profile,
 * posts a LoginEvent and opens MainActivity, while getUnReadMessageNumber posts a count in
 * parallel. Shared state is teachType (from an intent extra or the type popup), the code timer
 * that gates the code button, and one progress dialog that the steps of the chain show and
 * dismiss. EventBus registration made in onCreate is released in onDestroy.
 */
package com.mellevia.teacher.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.mellevia.teacher.JRApplication
import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AuthBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespMessage
import com.mellevia.teacher.bean.UserMessageBean
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.data.protocol.Teacher
import com.mellevia.teacher.data.protocol.TeacherBean
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.data.protocol.TeacherType
import com.mellevia.teacher.utils.CodeTimer
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.StatusCode
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.cache.CacheUtil
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.dialog.ProgressDialog
import com.mellevia.teacher.widgets.switchstudent.SwitchUtils

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * initView, initListener, initData and setContentView override LoginRelativeBaseActivity members;
 * onCreate itself only adds EventBus registration and fills the type and phone fields from intent
 * extras after super.onCreate.
 */
class LoginActivity : LoginRelativeBaseActivity() {

    companion object {

        /**
         * Intent extra key for the teacher type string; read in initTeacherType and written when
         * this screen opens LoginPasswordActivity.
         */
        const val TEACHER_TYPE = "TEACHER_TYPE"

        /**
         * Intent extra key for the phone number; read in initPhoneNumber and written with the
         * typed number when switching to password login.
         */
        const val PHONE_NUMBER = "PHONE_NUMBER"
    }

    /**
     * 存储老师身份
     */
    var teachType = ""

    /**
     * 校验码计时器
     */
    var sendCodeTimer: CodeTimer? = null
    /**
     * 正在登录
     */
    var mLoginDialog: ProgressDialog? = null
    /**
     * Set only on a finLogin response with a non-200, non-null code whose data carries a teaId,
     * and then handed to StatusCode; otherwise it stays null.
     */
    var stuId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered guard keeps EventBus from being asked to register this instance a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initTeacherType()

        initPhoneNumber()


    }

    override fun initView() {

        // The code button view is given to the timer; setIsLoginBtnEnable reads the timer's
        // isStart flag to keep the button disabled while it runs, and onDestroy cancels it.
        sendCodeTimer = CodeTimer(60000, 1000, findViewById<TextView>(R.id.tv_getCode))

        mLoginDialog = ProgressDialog(this)
        mLoginDialog?.setLoadingText("登录中...")
    }

    /**
     * 初始化默认的老师身份
     */
    private fun initTeacherType() {
        // A missing extra becomes an empty string, which onClick treats as no type chosen and
        // answers with a toast. Only "1" and "0" map to labels; any other non-empty value, such as
        // "2", leaves the label blank but keeps teachType as "2", so the login branch still
        // proceeds.
        teachType = intent.getStringExtra(TEACHER_TYPE) ?: ""
        when (teachType) {
            "1" -> findViewById<TextView>(R.id.tv_identity).text = "老师"
            "0" -> findViewById<TextView>(R.id.tv_identity).text = "助教"
            else -> findViewById<TextView>(R.id.tv_identity).text = ""
        }
    }

    /**
     * 初始化电话号码
     */
    private fun initPhoneNumber() {
        // Pre-fills the number passed in by the caller; an absent extra leaves the field empty.
        val phoneNumber = intent.getStringExtra(PHONE_NUMBER) ?: ""
        findViewById<EditText>(R.id.et_phoneNumber).setText(phoneNumber)
    }

    override fun initListener() {
        // Every view here routes to this activity's onClick, which dispatches by view id; the four
        // identity views share one branch that fetches the teacher types.
        findViewById<android.widget.RelativeLayout>(R.id.rl_identity).setOnClickListener(this)
        findViewById<android.widget.ImageView>(R.id.iv_identity).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_identity).setOnClickListener(this)
        findViewById<android.widget.ImageView>(R.id.iv_go).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwdLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_getCode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_userClause).setOnClickListener(this)
    }

    override fun initData() {
        // Both watchers recompute the two button states on every text change, so the buttons
        // follow each keystroke in either field.
        findViewById<EditText>(R.id.et_phoneNumber).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                setIsLoginBtnEnable()
            }

        })

        findViewById<EditText>(R.id.et_phoneCode).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                setIsLoginBtnEnable()
            }

        })
    }


    /**
     * 用来控制登录按钮是否可用，只有手机号和验证码两个输入框都有值才可用
     */
    private fun setIsLoginBtnEnable() {
        // The login button needs only both fields non-empty; length is not checked here but later
        // in onClick.
        findViewById<TextView>(R.id.tv_login).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_phoneNumber).text) && !TextUtils.isEmpty(findViewById<EditText>(R.id.et_phoneCode).text)
        // The code button needs exactly 11 characters: a 10-character entry disables it. With 11,
        // it is enabled only while the timer is not running; if sendCodeTimer is still null, the
        // button keeps whatever state it had.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phoneNumber).text) || findViewById<EditText>(R.id.et_phoneNumber).text.length != 11) {
            findViewById<TextView>(R.id.tv_getCode).isEnabled = false
        } else {
            if (sendCodeTimer != null) {
                findViewById<TextView>(R.id.tv_getCode).isEnabled = !sendCodeTimer!!.isStart
            }
        }
    }


    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.rl_identity, R.id.iv_identity, R.id.tv_identity, R.id.iv_go -> //选择教师身份
                retrieveTeacherType()

            R.id.tv_pwdLogin -> {
                //跳转到密码登录
                val intent = Intent(this, LoginPasswordActivity::class.java)
                // Type and typed number are forwarded so the password screen can start with the
                // same values; finish() then removes this screen.
                intent.putExtra(TEACHER_TYPE, teachType)
                intent.putExtra(PHONE_NUMBER, findViewById<EditText>(R.id.et_phoneNumber).text.toString())
                startActivity(intent)
                finish()
            }

            R.id.tv_getCode  //获取验证码

            -> {
                // Rechecks the 11-character rule before any request; a shorter or longer entry
                // only shows a toast.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_phoneNumber).text.toString()) && findViewById<EditText>(R.id.et_phoneNumber).text.toString().length == 11) {
                    sendVerificationCode(findViewById<EditText>(R.id.et_phoneNumber).text.toString())
                } else {
                    ToastUtils.toastShowShort(this, "请输入正确的手机号")
                }
            }

            R.id.tv_login //进行登录操作
            -> if (TextUtils.isEmpty(teachType)) {
                ToastUtils.toastShowShort(this, "请选择教师身份")
            } else {
                if (!TextUtils.isEmpty(teachType) && !TextUtils.isEmpty(findViewById<EditText>(R.id.et_phoneNumber).text) && findViewById<EditText>(R.id.et_phoneNumber).text.toString().length == 11 && !TextUtils.isEmpty(findViewById<EditText>(R.id.et_phoneCode).text)) {
                    //校验验证码
                    validationCode(findViewById<EditText>(R.id.et_phoneNumber).text.toString(), findViewById<EditText>(R.id.et_phoneCode).text.toString())
                } else {
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_phoneNumber).text) && findViewById<EditText>(R.id.et_phoneNumber).text.toString().length == 11) {
                        ToastUtils.toastShowShort(this, "验证码不正确")
                    } else {
                        ToastUtils.toastShowShort(this, "该手机号不存在，请确认后重新输入")
                    }
                }
            }

            R.id.tv_userClause  //用户服务条款
            -> getUserClause()
        }
    }

    /**
     * 选择教师身份
     */
    private fun showTeacherIdentitySelectPopWindow(teacherTypes: List<TeacherType>) {
        // The popup is built by SwitchUtils from the fetched types; confirming updates teachType,
        // writes it to CacheUtil and relabels the identity view, and the popup is dismissed on
        // every confirm.
        val popWindow = SwitchUtils.initTeacherTypePopWindow(this, teacherTypes)
        popWindow?.setOnConfirmClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bean = popWindow.getmSelectedItem() as TeacherType
                if (bean != null) {
                    // The new type is what validationCode sends as teachType on the next login
                    // attempt.
                    teachType = bean.type
                    CacheUtil.setTeacherTypeCache(this@LoginActivity, teachType)

                    findViewById<TextView>(R.id.tv_identity).text = bean.name
                } else {
                    ToastUtils.toastShowLong(this@LoginActivity, "请选择教师")
                }
                popWindow.dismiss()
            }
        })
        popWindow?.showPopupWindow()
    }

    /**
     * 获取教师身份
     */
    private fun retrieveTeacherType() {
        // The type list is fetched with an empty body on each identity click. The popup appears
        // only for code 200 with a non-empty list; an empty list gives no feedback, and other
        // codes toast the server message or an empty string.
        val builder = LinkedHashMap<String, String>()
        val requestBody = HttpUtils.createRequestBody(builder)
        HttpUtils.getApiManager3().getTeachType(requestBody).enqueue(object : Callback<Mobile<List<TeacherType>>> {
            override fun onResponse(call: Call<Mobile<List<TeacherType>>>, response: Response<Mobile<List<TeacherType>>>) {
                if (response.body() != null && response.body()?.code == 200) {
                    val types = response.body()?.data
                    if (types != null && types.size > 0) {
                        showTeacherIdentitySelectPopWindow(types)
                    }
                } else {
                    ToastUtils.toastShowShort(this@LoginActivity, response.body()?.message ?: "")
                }
            }

            override fun onFailure(call: Call<Mobile<List<TeacherType>>>, t: Throwable) {
                ToastUtils.toastShowShort(applicationContext, "网络连接失败")
            }
        })
    }

    /**
     * 发送验证码
     */
    private fun sendVerificationCode(phoneNumber: String) {

        val builder = LinkedHashMap<String, String>()
        // The timer starts only after the server answers flag "true", so a rejected send leaves
        // the code button usable; a null body or null flag does nothing at all.
        builder["mobile"] = phoneNumber
        builder["type"] = "0"
        val requestBody = HttpUtils.createRequestBody(builder)
        HttpUtils.getApiManager3().getPhoneCode(requestBody).enqueue(object : Callback<Mobile<String>> {
            override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>) {
                if (response.body()?.flag != null) {
                    if (response.body()!!.flag == "true") {
                        ToastUtils.toastShowShort(applicationContext, "验证码已发送")
                        //发送校验码成功后，开始计时
                        sendCodeTimer!!.start()
                    } else {
                        ToastUtils.toastShowShort(applicationContext, response.body()?.message ?: "")
                    }
                }
            }

            // On network failure only a toast shows; the timer is not started.
            override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                mLoginDialog?.dismiss()
                ToastUtils.toastShowShort(applicationContext, "网络连接失败")
            }
        })
    }

    /**
     * 输入验证码，点击确定
     */
    private fun validationCode(phoneNumber: String, phoneCode: String) {
        // The dialog shown here stays up through validationCode and, for a single teacher, through
        // finLogin; each failure branch along the way dismisses it.
        mLoginDialog?.show()
        val builder = LinkedHashMap<String, String>()
        builder["mobile"] = phoneNumber
        builder["verificationCode"] = phoneCode
        builder["teachType"] = teachType
        val requestBody = HttpUtils.createRequestBody(builder)
        HttpUtils.getApiManager3().validationCode(requestBody).enqueue(object : Callback<Mobile<TeacherBean>> {
            override fun onResponse(call: Call<Mobile<TeacherBean>>, response: Response<Mobile<TeacherBean>>) {
                if (response.body() != null && response.body()?.code == 200) {
                    val teacherBean = response.body()!!.data
                    // A list of one Teacher logs straight in with its teaId; two or more go to the
                    // picker popup; a null or empty list closes the dialog and ends the flow with
                    // a toast.
                    if (teacherBean.teacherList != null && !teacherBean.teacherList.isEmpty()) {
                        //只有一个教师身份时直接登录，不弹出选择
                        if (teacherBean.teacherList.size == 1) {
                            finLogin(teacherBean.teacherList[0].teaId)

                        } else {

                            showStudentsSelectPopWindow(teacherBean)

                        }

                    } else {
                        mLoginDialog?.dismiss()
                        ToastUtils.toastShowLong(this@LoginActivity, "您还没有其他教师身份")
                    }
                } else {
                    mLoginDialog?.dismiss()
                    ToastUtils.toastShowShort(this@LoginActivity, response.body()?.message ?: "")
                }
            }

            override fun onFailure(call: Call<Mobile<TeacherBean>>, t: Throwable) {
                mLoginDialog?.dismiss()
                ToastUtils.toastShowShort(applicationContext, "网络连接失败")
            }
        })

    }

    /**
     * 选择教师身份
     */
    private fun showStudentsSelectPopWindow(teacherBean: TeacherBean) {
        // The dialog is closed while the user chooses and shown again on confirm, just before
        // finLogin.
        mLoginDialog?.dismiss()
        val popWindow = SwitchUtils.initTeacherIdentityPopWindow(this, teacherBean.teacherList)
        popWindow?.setOnConfirmClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bean = popWindow.getmSelectedItem() as Teacher
                val teaId = bean.teaId
                // A null or empty teaId keeps the user on this screen with a toast; the popup
                // closes either way.
                if (!teaId.isNullOrEmpty()) {
                    /*登录操作*/
                    mLoginDialog?.show()
                    finLogin(teaId)
                } else {
                    ToastUtils.toastShowLong(this@LoginActivity, "请选择教师身份")
                }
                popWindow.dismiss()
            }
        })
        popWindow?.showPopupWindow()
    }

    /**
     * 进行最终的登录
     */
    private fun finLogin(teaId: String) {
        val builder = LinkedHashMap<String, String>()
        builder["teaId"] = teaId
        val requestBody = HttpUtils.createRequestBody(builder)
        HttpUtils.getApiManager2().finLogin(requestBody).enqueue(object : Callback<Mobile<AuthBean>> {
            override fun onResponse(call: Call<Mobile<AuthBean>>, response: Response<Mobile<AuthBean>>) {
                // The dialog is dismissed as soon as any response arrives, whatever its code.
                mLoginDialog?.dismiss()
                if (response.body() != null && response.body()?.code == 200) {
                    val bean = response.body()?.data
                    if (bean != null) {
                        // The AuthBean is cached before getTeacherMessage and
                        // getUnReadMessageNumber run, and both of those build their requests from
                        // UserUtils.getTeacherId(this).
                        CacheUtil.setAuthBeanCache(this@LoginActivity, bean)
                        getTeacherMessage()
                        getUnReadMessageNumber()
                    }
                } else if (response.body()?.code == null) {
                    ToastUtils.toastShowShort(this@LoginActivity, response.body()?.message ?: "")
                } else {
                    val authBean = response.body()?.data
                    if (authBean != null) {
                        stuId = authBean.teaId
                    }
                    if (!stuId.isNullOrEmpty()) {
                        StatusCode(this@LoginActivity, response.body()!!.code, stuId)
                    } else {
                        StatusCode(this@LoginActivity, response.body()!!.code, "")
                    }
                    ToastUtils.toastShowShort(this@LoginActivity, response.body()?.message ?: "")
                }
            }

            override fun onFailure(call: Call<Mobile<AuthBean>>, t: Throwable) {
                mLoginDialog?.dismiss()
                ToastUtils.toastShowShort(applicationContext, "网络连接失败")
            }
        })
    }

    /**
     * 获取老师的信息
     */
    private fun getTeacherMessage() {
        val builder = LinkedHashMap<String, String>()
        builder["tea_id"] = UserUtils.getTeacherId(this)
        val requestBody = HttpUtils.createRequestBody(builder)
        // Runs only after finLogin succeeded, as the second step of the chain.
        HttpUtils.getApiManager().getTeacherInfo(requestBody).enqueue(object : Callback<Mobile<TeacherInfo>> {
            override fun onResponse(call: Call<Mobile<TeacherInfo>>, response: Response<Mobile<TeacherInfo>>) {
                mLoginDialog?.dismiss()
                if (response.body() != null && response.body()?.code == 200) {
                    val teacher = response.body()?.data
                    if (teacher != null) {
                        // This is the only path that completes login: profile cached, a
                        // STATE_SUCCESS LoginEvent posted, MainActivity started and this screen
                        // finished. A 200 with null data does nothing further.
                        CacheUtil.setTeacherMessageBeanCache(this@LoginActivity, teacher)
                        notifyLoginState(LoginEvent.STATE_SUCCESS)
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        finish()
                    }
                } else {
                    ToastUtils.toastShowShort(this@LoginActivity, response.body()?.message ?: "")
                }
            }

            override fun onFailure(call: Call<Mobile<TeacherInfo>>, t: Throwable) {
                mLoginDialog?.dismiss()
                ToastUtils.toastShowShort(applicationContext, "网络连接失败")
            }
        })
    }

    /**
     * 获取是否未读信息的数量
     */
    private fun getUnReadMessageNumber() {
        val builder = LinkedHashMap<String, String>()
        builder["app_tea_id"] = UserUtils.getTeacherId(this)
        builder["app_tea_msg_type"] = "1"
        val requestBody = HttpUtils.createRequestBody(builder)
        // Runs alongside getTeacherMessage, and both are started right after finLogin caches the
        // AuthBean.
        HttpUtils.getApiManager().getMessage(requestBody).enqueue(object : Callback<Mobile<List<RespMessage>>> {
            override fun onResponse(call: Call<Mobile<List<RespMessage>>>, response: Response<Mobile<List<RespMessage>>>) {
                if (response.body() != null && response.body()?.code == 200) {
                    val messageList = response.body()?.data
                    if (messageList != null && messageList.size > 0) {
                        var count = 0
                        for (messageBean in messageList) {
                            // Counts entries whose app_tea_msg_read equals "0"; for flags "0",
                            // "1", "0" the count is 2 and "2" is posted under the "ISREAD" tag. A
                            // null or empty list, a non-200 code or a failure posts nothing.
                            if (messageBean.app_tea_msg_read == "0") {
                                count++
                            }
                        }
                        EventBus.getDefault().post(MessageEvent("ISREAD", count.toString() + ""))
                    }
                }
            }

            override fun onFailure(call: Call<Mobile<List<RespMessage>>>, t: Throwable) {

            }
        })
    }

    /**
     * Acts only on an intent whose "data" extra equals "login": it calls
     * finishLoginRElativeActivities on the application instance and posts a success LoginEvent.
     * Any other intent is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val data = intent?.getStringExtra("data")
        if (!data.isNullOrEmpty() && data == "login") {
            JRApplication.getInstance().finishLoginRElativeActivities()
            notifyLoginState(LoginEvent.STATE_SUCCESS)
        }
    }

    /**
     * 用户条款
     */
    private fun getUserClause() {
        // Failures are only logged; a 200 without a register URL shows a toast, and a non-200
        // response does nothing.
        HttpUtils.getApiManager().getUserClause().enqueue(object : Callback<Mobile<UserMessageBean>> {
            override fun onFailure(call: Call<Mobile<UserMessageBean>>, t: Throwable) {
                Log.e("info", "网络失败")
            }

            override fun onResponse(call: Call<Mobile<UserMessageBean>>, response: Response<Mobile<UserMessageBean>>) {
                if (response.body() != null && response.body()?.code == 200) {
                    val userMessageBean = response.body()?.data
                    val url = userMessageBean?.register
                    if (url != null) {
                        doNext(url)
                    } else {
                        ToastUtils.toastShowShort(this@LoginActivity, "获取用户协议失败")
                    }
                }
            }
        })
    }

    private fun doNext(url: String) {
        // The title and url extras are what WebViewActivity receives for the terms page.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("title", "用户服务条款")
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * 发送登录事件
     * @param state Int 登录结果状态码
     * @see LoginEvent.STATE_SUCCESS 登录成功
     */
    fun notifyLoginState(state: Int) {
        // Every EventBus subscriber to LoginEvent receives the state; called from
        // getTeacherMessage and onNewIntent.
        EventBus.getDefault().post(LoginEvent(state))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what onCreate and initView set up: the EventBus registration, the progress
        // dialog and the code timer.
        EventBus.getDefault().unregister(this)
        mLoginDialog?.dismiss()
        sendCodeTimer?.cancel()
    }

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_login

    override fun onKeyDown( keyCode: Int, event: KeyEvent?): Boolean {
        // The back key first starts the home-screen intent, then the key still goes on to the
        // default handling through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
        return super.onKeyDown(keyCode, event)
    }




}
