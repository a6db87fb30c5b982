/*
 * Password login screen for the teacher app. It collects a phone number, a password and a teacher
 * type, checks them locally, and then drives a chain of asynchronous Retrofit calls to sign in. A
 * tap on tv_login calls passwordLogin. That leads to finLogin, either directly or through an
 * identity picker when several teacher records come back, and then to getTeacherMessage, which
 * caches the profile, posts a LoginEvent and opens MainActivity. teachType is shared state: it
 * starts from the TEACHER_TYPE extra, may be replaced from the type picker, is sent with the login
 * request and is forwarded whenever the screen switches to LoginActivity.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AuthBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.UserMessageBean
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.data.protocol.Teacher
import com.mellevia.teacher.data.protocol.TeacherBean
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.data.protocol.TeacherType
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.StatusCode
import com.mellevia.teacher.utils.ToastUtils.toastShowLong
import com.mellevia.teacher.utils.ToastUtils.toastShowShort
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.cache.CacheUtil
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.dialog.ProgressDialog
import com.mellevia.teacher.widgets.switchstudent.SwitchUtils

import kotlinx.android.synthetic.main.activity_login_password.*

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginPasswordActivity : LoginRelativeBaseActivity() {

	/**
	 * Starts with the PHONE_NUMBER extra and is overwritten with the field's text on each login
	 * tap, but the request map reads the field again.
	 */
	var mPhoneNumber: String? = null
	var mPassword: String? = null
	/**
	 * Created in initView, so it stays null until then; every use goes through a safe call.
	 */
	var mLoginDialog: ProgressDialog? = null
	/**
	 * Stays "" until a type arrives by extra or from the picker, and the login tap stops while it
	 * is empty.
	 */
	var teachType: String = "" // 老师：1 助教：0
	/**
	 * Written only in finLogin's failure path.
	 */
	var mStuId: String? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The guard skips register when this instance is already a subscriber, since EventBus
		// rejects a second registration of the same object.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}

		// 从验证码登陆界面获取老师类型
		initTeacherType()

		// 从验证码登陆界面获取手机号
		initPhoneNumber()
	}

	override fun initView() {
		mLoginDialog = ProgressDialog(this)
		mLoginDialog?.setLoadingText("登录中...")
		//设置输入框文字变化的监听
		et_phoneAccount.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				setIsEnableLogin()
			}

			override fun afterTextChanged(s: Editable?) {

			}
		})
		//设置输入框文字变化的监听
		et_password.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				setIsEnableLogin()
			}

			override fun afterTextChanged(s: Editable?) {

			}
		})
	}

	override fun setContentView(savedInstanceState: Bundle?): Int {
		return R.layout.activity_login_password
	}

	private fun initTeacherType() {
		// A missing extra becomes "", so the when below and the empty check on login always see a
		// string.
		teachType = intent.getStringExtra("TEACHER_TYPE") ?: ""

		// Any value other than "0" or "1", such as "2", leaves the label blank but keeps teachType
		// non-empty, so it does not block login.
		val identity = when (teachType) {
			"0" -> "助教"
			"1" -> "老师"
			else -> ""
		}

		tv_identity.text = identity
	}

	private fun initPhoneNumber() {
		// A missing extra becomes "", which leaves the phone field empty.
		mPhoneNumber = intent.getStringExtra("PHONE_NUMBER") ?: ""
		et_phoneAccount.setText(mPhoneNumber)
	}

	override fun initListener() {
		// All four identity views open the same type picker through onClick.
		rl_identity.setOnClickListener(this)
		iv_identity.setOnClickListener(this)
		tv_identity.setOnClickListener(this)
		iv_go.setOnClickListener(this)
		tv_login.setOnClickListener(this)
		tv_forgetPwd.setOnClickListener(this)
		cb_pwd_switch.setOnClickListener(this)
		tv_codeLogin.setOnClickListener(this)
		tv_userClause.setOnClickListener(this)
	}

	override fun initData() {

	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.rl_identity, R.id.iv_identity, R.id.tv_identity, R.id.iv_go -> retrieveTeacherType() //选择身份
			R.id.cb_pwd_switch -> {
				// Switches between visible and masked password. The variation flag is combined
				// with TYPE_CLASS_TEXT because a variation only applies within its input class.
				if (cb_pwd_switch.isChecked) {
					//显示密码
					et_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
				} else {
					et_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
				}
			}
			R.id.tv_login -> {//登录
				mPhoneNumber = et_phoneAccount.text.toString()
				mPassword = et_password.text.toString()
				// The checks run in order and stop at the first failure: teacher type, then phone
				// length, then password.
				if (teachType.isEmpty()) {
					toastShowShort(this, "请选择教师身份")
					return
				}
				// The phone must be exactly 11 characters, so a 10-character entry is rejected
				// before any request. No digit check is made.
				if (TextUtils.isEmpty(mPhoneNumber) || mPhoneNumber?.length != 11) {
					toastShowShort(this, "该手机号不存在，请确认后重新输入")
					return
				}

				//校验密码是否有效
				if (TextUtils.isEmpty(mPassword)) {
					toastShowShort(this, "请输入密码")
					return
				} else {
					if (!TextUtils.isEmpty(mPassword)) {
						// Accepted lengths are 6 to 18 inclusive. Entries of 5 or 19 characters
						// show the same hint, while 6 and 18 pass.
						if (mPassword!!.length > 18) {
							toastShowShort(this, "请输入6-18位密码")
							return
						} else if (mPassword!!.length < 6) {
							toastShowShort(this, "请输入6-18位密码")
							return
						}
					}
				}

				// A LinkedHashMap keeps insertion order (mobile, password, teachType) in the map
				// given to HttpUtils.createRequestBody.
				val map = LinkedHashMap<String, String>()
				map["mobile"] = et_phoneAccount.text.toString()
				map["password"] = et_password.text.toString()
				map["teachType"] = teachType
				getDataLogin(HttpUtils.createRequestBody(map))
			}
			R.id.tv_forgetPwd -> { //忘记密码
				startActivity(Intent(this, ForgetPosswordActivity::class.java))
			}
			R.id.tv_codeLogin -> { //切换验证码登录
				// Passes the current type and typed phone to the code-login screen and finishes
				// this one, so the two screens replace each other instead of stacking.
				val intent = Intent(this, LoginActivity::class.java)
				intent.putExtra("TEACHER_TYPE",teachType)
				intent.putExtra("PHONE_NUMBER",et_phoneAccount.text.toString())
				startActivity(intent)
				finish()
			}
			R.id.tv_userClause -> { //用户服务条款
				getUserClause()
			}
		}
	}

	//获取教师类型
	private fun retrieveTeacherType() {
		// The type list is requested with an empty map as the body.
		val requestBodyMap = LinkedHashMap<String, String>()
		val requestBody = HttpUtils.createRequestBody(requestBodyMap)
		HttpUtils.getApiManager3()
				.getTeachType(requestBody)
				.enqueue(object : Callback<Mobile<List<TeacherType>>> {
					override fun onFailure(call: Call<Mobile<List<TeacherType>>>, t: Throwable) {
						toastShowShort(this@LoginPasswordActivity.applicationContext, "网络连接失败")
					}

					override fun onResponse(call: Call<Mobile<List<TeacherType>>>, response: Response<Mobile<List<TeacherType>>>?) {
						// On code 200 with a null or empty list, nothing is shown and no message
						// appears.
						if (response?.body() != null && response.body()?.code == 200) {
							val teacherTypeList = response.body()?.data
							if(teacherTypeList != null && teacherTypeList.size > 0){
								showTeacherIdentitySelectPopWindow(teacherTypeList)
							}
						} else {
							toastShowShort(this@LoginPasswordActivity, response?.body()?.message ?: "")
						}
					}
				})
	}

	private fun showTeacherIdentitySelectPopWindow(teacherTypeList: List<TeacherType>) {
		// The confirm handler reads the picker's selection as a TeacherType, stores its type in
		// teachType and in CacheUtil, and shows its name. The popup is dismissed whichever branch
		// runs.
		val popWindow = SwitchUtils.initTeacherTypePopWindow(this@LoginPasswordActivity, teacherTypeList)
		popWindow?.setOnConfirmClickListener(View.OnClickListener {
			val teacherType = popWindow.getmSelectedItem() as TeacherType
			if (teacherType != null) {
				teachType = teacherType.type
				CacheUtil.setTeacherTypeCache(this@LoginPasswordActivity, teachType)
				val identity = teacherType.name
				tv_identity.text = identity
			} else {
				toastShowLong(this@LoginPasswordActivity, "请选择教师")
			}

			popWindow.dismiss()
		})
		popWindow?.showPopupWindow()
	}

	private fun getDataLogin(body: RequestBody?) {
		// A null body sends nothing and leaves the dialog hidden.
		if (body != null) {
			mLoginDialog?.show()
			HttpUtils.getApiManager2()
					.passwordLogin(body)
					.enqueue(object : Callback<Mobile<TeacherBean>> {
						override fun onResponse(call: Call<Mobile<TeacherBean>>, response: Response<Mobile<TeacherBean>>?) {
							// Result routing: 200 continues the login, 10005 and
							// ConstantUtils.NO_REGIEST send the user to LoginActivity with type
							// and phone, and any other code or a missing body only shows the
							// server message.
							if (response?.body() != null && response.body()?.code == 200) {
								val teacherBean = response.body()!!.data
								// With exactly one record, its teaId goes straight to finLogin and
								// the dialog stays up. With two or more, the user picks one; for
								// example, a list of three opens showStudentsSelectPopWindow.
								if (teacherBean.teacherList == null || teacherBean.teacherList.isEmpty()) {
									mLoginDialog?.dismiss()
									toastShowLong(this@LoginPasswordActivity, "您还没有其他教师身份")
								} else {
									if (teacherBean.teacherList.size == 1) {
										val teaId = teacherBean.teacherList[0].teaId
										finLogin(teaId)
									} else {
										showStudentsSelectPopWindow(teacherBean)
									}
								}
							} else if (response?.body() != null && response.body()?.code == 10005) {
								mLoginDialog?.dismiss()
								toastShowShort(this@LoginPasswordActivity, response.body()?.message ?: "")
								val intent = Intent(this@LoginPasswordActivity, LoginActivity::class.java)
								intent.putExtra("TEACHER_TYPE", teachType)
								intent.putExtra("PHONE_NUMBER", et_phoneAccount.text.toString())
								startActivity(intent)
								finish()
							} else if (response?.body() != null && response.body()?.code == ConstantUtils.NO_REGIEST) {
								mLoginDialog?.dismiss()
								toastShowShort(this@LoginPasswordActivity, response.body()?.message ?: "")
								val intent = Intent(this@LoginPasswordActivity, LoginActivity::class.java)
								intent.putExtra("TEACHER_TYPE", teachType)
								intent.putExtra("PHONE_NUMBER", et_phoneAccount.text.toString())
								startActivity(intent)
								finish()
							} else {
								mLoginDialog?.dismiss()
								toastShowShort(this@LoginPasswordActivity, response?.body()?.message ?: "")
							}
						}

						override fun onFailure(call: Call<Mobile<TeacherBean>>, t: Throwable) {
							mLoginDialog?.dismiss()
							toastShowShort(this@LoginPasswordActivity, "网络连接失败")
						}
					})
		}
	}

	/**
	 * Called only from finLogin, after the AuthBean has been saved to preferences.
	 */
	private fun getTeacherMessage() {
		val paramsMap = LinkedHashMap<String, String>()
		paramsMap["tea_id"] = UserUtils.getTeacherId(this@LoginPasswordActivity)
		val requestBody = HttpUtils.createRequestBody(paramsMap)

		HttpUtils.getApiManager()
				.getTeacherInfo(requestBody)
				.enqueue(object : Callback<Mobile<TeacherInfo>> {
					override fun onResponse(call: Call<Mobile<TeacherInfo>>, response: Response<Mobile<TeacherInfo>>?) {
						mLoginDialog?.dismiss()
						if (response?.body() != null && response.body()?.code == 200) {
							val teacherInfo = response.body()?.data
							if (teacherInfo != null) {
								// On success the profile is cached, STATE_SUCCESS is posted,
								// MainActivity opens and this screen finishes. A 200 with null
								// data does nothing further.
								CacheUtil.setTeacherMessageBeanCache(this@LoginPasswordActivity, teacherInfo)

								notifyLoginState(LoginEvent.STATE_SUCCESS)
								val intent = Intent(this@LoginPasswordActivity, MainActivity::class.java)
								startActivity(intent)

								this@LoginPasswordActivity.finish()
							}
						} else {
							toastShowShort(this@LoginPasswordActivity, response?.body()?.message ?: "")
						}
					}

					override fun onFailure(call: Call<Mobile<TeacherInfo>>, t: Throwable) {
						mLoginDialog?.dismiss()
						toastShowShort(this@LoginPasswordActivity, "网络连接失败")
					}
				})
	}

	/**
	 * Broadcasts the given state to EventBus subscribers; this activity only sends STATE_SUCCESS.
	 */
	fun notifyLoginState(b: Int) {
		EventBus.getDefault().post(LoginEvent(b))
	}

	//authid登录
	private fun showStudentsSelectPopWindow(studentsList: TeacherBean) {
		// The dialog is hidden while the user chooses and shown again only when a teacher with a
		// non-empty teaId is confirmed. An empty teaId shows a hint, and the login stops there.
		mLoginDialog?.dismiss()
		val popWindow = SwitchUtils.initTeacherIdentityPopWindow(this@LoginPasswordActivity, studentsList.teacherList)
		popWindow?.setOnConfirmClickListener(View.OnClickListener {
			val teacher = popWindow.getmSelectedItem() as Teacher
			val teaId = teacher.teaId
			if (!teaId.isNullOrEmpty()) {
				mLoginDialog?.show()
				finLogin(teaId!!)
			} else {
				toastShowLong(this@LoginPasswordActivity, "请选择教师身份")
			}

			popWindow.dismiss()
		})
		popWindow?.showPopupWindow()
	}

	private fun finLogin(teaId: String) {
		val paramsMap = LinkedHashMap<String, String>()
		paramsMap["teaId"] = teaId
		val requestBody = HttpUtils.createRequestBody(paramsMap)

		HttpUtils.getApiManager2()
				.finLogin(requestBody)
				.enqueue(object : Callback<Mobile<AuthBean>> {
					override fun onResponse(call: Call<Mobile<AuthBean>>, response: Response<Mobile<AuthBean>>?) {
						// The dialog is dismissed here, before getTeacherMessage is called, so the
						// last request runs without it.
						mLoginDialog?.dismiss()
						if (response?.body() != null && response.body()?.code == 200) {
							val authBean = response.body()!!.data
							if (authBean != null) {
								// The AuthBean is serialized with Gson and stored under key
								// AuthBean in the JRTeacherApp preferences before the profile
								// request starts.
								val authBeanParams = Gson().toJson(authBean)
								SPUtils.setStringPreferences(this@LoginPasswordActivity, "JRTeacherApp", "AuthBean", authBeanParams)
								getTeacherMessage()
							}
						} else {
							toastShowLong(this@LoginPasswordActivity, response?.body()?.message.toString())
							// On failure, the teaId from the response body is kept in mStuId and
							// passed to StatusCode with the code, if any, or "" when it is absent.
							val param = response?.body()?.data
							mStuId = if (param != null) {
								param.teaId
							} else {
								null
							}
							// Without a body the code is null, so no StatusCode is created and
							// only the toast appears.
							val code = response?.body()?.code
							if (code != null && !mStuId.isNullOrEmpty()) {
								StatusCode(this@LoginPasswordActivity, code, mStuId!!)
							} else if (code != null) {
								StatusCode(this@LoginPasswordActivity, code, "")
							}
						}
					}

					override fun onFailure(call: Call<Mobile<AuthBean>>, t: Throwable) {
						mLoginDialog?.dismiss()
						toastShowShort(this@LoginPasswordActivity.applicationContext, "网络连接失败")
					}
				})
	}

	private fun getUserClause() {
		HttpUtils.getApiManager().getUserClause().enqueue(object : Callback<Mobile<UserMessageBean>> {
			override fun onFailure(call: Call<Mobile<UserMessageBean>>, t: Throwable) {
				Log.e("info", "网络失败")
			}

			override fun onResponse(call: Call<Mobile<UserMessageBean>>, response: Response<Mobile<UserMessageBean>>?) {
				// Only code 200 is handled. Other codes and a null body give no feedback, and a
				// network failure is only logged.
				if (response?.body()?.code == 200) {
					val messageBean = response.body()?.data
					val book = messageBean?.register
					if (book != null) {
						doNext(book)
					} else {
						toastShowShort(this@LoginPasswordActivity, "获取用户协议失败")
					}
				}
			}
		})
	}

	private fun doNext(requestCode: String) {
		// The register string is passed as the url extra together with a fixed title.
		val intent = Intent(this@LoginPasswordActivity, WebViewActivity::class.java)
		intent.putExtra("title", "用户服务条款")
		intent.putExtra("url", requestCode)
		startActivity(intent)
	}


	//检验是否可用登陆
	private fun setIsEnableLogin() {
		// The button is enabled only when both fields have text; the type and length checks still
		// run on tap.
		tv_login.isEnabled = !et_phoneAccount.text.isNullOrEmpty() && !et_password.text.isNullOrEmpty()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pairs with the register call in onCreate, and the dialog is dismissed along with the
		// activity.
		EventBus.getDefault().unregister(this)
		mLoginDialog?.dismiss()
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// Back first opens the home screen, then the key still goes to the default handling in
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			val home = Intent(Intent.ACTION_MAIN)
			home.addCategory(Intent.CATEGORY_HOME)
			startActivity(home)
		}
		return super.onKeyDown(keyCode, event)
	}
}
