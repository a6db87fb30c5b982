/*
 * A settings screen for a signed-in teacher that shows a masked phone number, the app version and
 * the cache size, and sends taps to phone change, password, privacy policy, about, cache clearing,
 * update check and logout. initView registers with EventBus and starts two asynchronous requests,
 * whose callbacks later fill privacy, data and forcedUpdate. The click handlers only read those
 * fields, so a tap before a response arrives sees null or false and gets a toast instead. The
 * phone number is first read from cached teacher JSON in initData and can later be replaced by a
 * "phoneNumber" MessageEvent. Logout clears stored credentials and the push alias, then restarts
 * at LoginActivity, and onDestroy undoes the EventBus registration.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AuthBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.PrivacyPolicyBean
import com.mellevia.teacher.bean.VersionBean
import com.mellevia.teacher.common.AppManager
import com.mellevia.teacher.core.config.SystemUtils
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.feture.product.ProductProvider
import com.mellevia.teacher.update_app.VersionUtils
import com.mellevia.teacher.utils.AppUtils
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.DirectoryUtils
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.cache.CacheUtil
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.activity_account_management.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.LinkedHashMap

class AccountManagementActivity : BaseActivity() {
    private var teacherInfo: TeacherInfo? = null
    private var forcedUpdate = false //强制更新
    /**
     * The unmasked number, passed as an extra to the phone and password screens; it stays null
     * when no cached teacher data or phone event supplied one.
     */
    private var phoneNumbr: String? = null
    /**
     * URL from the privacy request; stays null until a 200 response with PrivacyPolicyBean data
     * arrives.
     */
    private var privacy: String? = null
    private var mProductProvider: ProductProvider? = null
    /**
     * Last version response; it can be non-null while forcedUpdate is false, which the update tap
     * uses to tell "up to date" from "check failed".
     */
    private var data: VersionBean? = null
    /**
     * Runs on the main thread; only the "phoneNumber" message is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: MessageEvent) {
        when(event.firstMessage){
            "phoneNumber"->{
                // The raw value is kept even when its length is not 11, but the label changes only
                // for exactly 11 characters, e.g. "13812345678" becomes "138****5678".
                phoneNumbr = event.twoMesaage
                if(phoneNumbr!=null){
                    if (phoneNumbr!!.length == 11) tv_phoneNUmber.text = "${phoneNumbr!!.substring(0, 3)}****${phoneNumbr!!.substring(7, phoneNumbr!!.length)}"
                }
            }


        }
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_account_management
    }

    override fun initView() {
        setTitle("设置")
        isVisibleBack(true)
        // EventBus rejects a second registration of the same subscriber, so this check keeps
        // initView safe to run again.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        // Both requests here are asynchronous, so their fields are still unset when initView
        // returns.
        getPrivacyPolicy()
        tv_versionCode.text = "当前版本号" + AppUtils.getVersionName()
        initCacheSize()
        mProductProvider = ProductProvider()
        getUpdataVersion()
    }

    private fun initCacheSize() {
        cacheSizeTextView.text = DirectoryUtils.getCacheDirSize(this)
    }

    override fun initListener() {
        tv_exit.setOnClickListener(this)
        rl_updatePhone.setOnClickListener(this)
        rl_loginPassword.setOnClickListener(this)
        rl_privacyPolicy.setOnClickListener(this)
        rl_about.setOnClickListener(this)
        rl_clearCache.setOnClickListener(this)
        rl_updateVersion.setOnClickListener(this)
    }

    override fun initData() {
        // If the cache string is null or empty, teacherInfo and phoneNumbr stay null and the label
        // keeps its layout text.
        val teacherMessageBeanString = CacheUtil.getTeacherMessageBeanCache(this)
        if (teacherMessageBeanString.isNullOrEmpty().not()) {
            teacherInfo = Gson().fromJson(teacherMessageBeanString, TeacherInfo::class.java)
            phoneNumbr = teacherInfo?.tea_phone
            if(phoneNumbr!=null){
                // Unlike the event handler, longer values are also masked: the first three
                // characters, "****", then everything from index 7, e.g. "123456789012" gives
                // "123****89012".
                if (phoneNumbr!!.length>=11) tv_phoneNUmber.text = "${phoneNumbr!!.substring(0, 3)}****${phoneNumbr!!.substring(7, phoneNumbr!!.length)}"
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_exit -> {
                //退出登录
                val screenWidth = windowManager.defaultDisplay.width - DensityUtils.dp2px(30F)
                DialogUtils.exitDialog(this,  "提示", "是否要退出登录", "取消","确定", screenWidth, object : DialogUtils.OnDialogClickListener {
                    override fun onClick(view: View?, dialog: AlertDialog?) {
                        when (view?.id) {
                            // Only the tv_center button starts logout; this listener ignores any
                            // other view id.
                            R.id.tv_center -> {
                                exitLogin()
                                dialog?.dismiss()
                            }

                        }
                    }
                })
            }
            R.id.rl_updatePhone -> {
                //修改手机号
                val intent = Intent(this, ChangePhoneNumberActivity::class.java)
                // phoneNumbr may be null here, in which case the extra is null too.
                intent.putExtra("phoneNumber",phoneNumbr)
                startActivity(intent)
            }
            R.id.rl_loginPassword -> {
                //修改登录密码
                val intent = Intent(this, ForgetPosswordActivity::class.java)
                intent.putExtra("phoneNumber",phoneNumbr)
                intent.putExtra("source","loginPassword")
                startActivity(intent)
            }
            R.id.rl_privacyPolicy -> {
                //隐私政策
                if (privacy != null) {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("url", privacy)
                    intent.putExtra("title", "隐私政策")
                    startActivity(intent)
                } else {
                    ToastUtils.toastShowShort(this,"获取隐私政策失败")
                }
            }
            R.id.rl_about->{
                startActivity( Intent(this,AboutUsActivity::class.java))
            }
            R.id.rl_clearCache -> {
                 clearCache()
            }
            R.id.rl_updateVersion -> { //检查更新
                // The update dialog appears only after the version check found a differing
                // version. If the check has failed or not yet returned, a check-failed toast
                // shows instead.
                if (forcedUpdate){
                    // forcedUpdate is set only in the same callback that assigns data, but data is
                    // still checked before use.
                    if (data != null) {
                        DialogUtils.confirmDialog1(this, "检测到新版本"+data!!.getAppVersionLastest(), "","取消","更新", DensityUtils.dp2px(280F), object : DialogUtils.OnDialogClickListener {
                            override fun onClick(view: View?, dialog: AlertDialog?) {
                                when (view?.id) {
                                    R.id.tv_left -> {
                                        dialog?.dismiss()
                                    }
                                    R.id.tv_center -> {
                                        val bean = data
                                        if (bean!=null){

                                            // A non-empty picture address was one of the
                                            // conditions for forcedUpdate becoming true, so the
                                            // forced read relies on that.
                                            VersionUtils.checkVersion(this@AccountManagementActivity,bean,"2",data?.getAppVersionPictureAddr()!!)
                                        }

                                    }
                                }
                            }
                        }, true, true)
                    }
                }else{
                    // Null data means no usable response; non-null data means the versions matched
                    // or the update fields were empty.
                    if (data == null) ToastUtils.toastShowShort(this,"检查更新失败") else ToastUtils.toastShowShort(this,"你已经是新版本了")
                }

            }
        }
    }

    private fun clearCache() {
        // The check compares against this exact formatted string, so a zero size shown in any
        // other format still opens the dialog.
        if (cacheSizeTextView.text == "0.00KB") return
        val screenWidth = windowManager.defaultDisplay.width - DensityUtils.dp2px(30F)
        DialogUtils.confirmDialog(this,  "提示", "确定要清除缓存吗?", "取消","确定", screenWidth, object : DialogUtils.OnDialogClickListener {
            override fun onClick(view: View?, dialog: AlertDialog?) {
                when (view?.id) {
                    R.id.tv_center -> {
                        // The app's internal cacheDir is deleted, then the size label is
                        // recomputed from the directory.
                        DirectoryUtils.deleteFileOrFolder(cacheDir)
                        initCacheSize()
                        ToastUtils.toastShowShort(this@AccountManagementActivity, "清除成功")
                    }
                }
            }
        }, true, true)
    }

    private fun getPrivacyPolicy() {
        HttpUtils.getApiManager().getPrivacyPolicy().enqueue(object : Callback<Mobile<PrivacyPolicyBean>> {
            override fun onResponse(call: Call<Mobile<PrivacyPolicyBean>>?, response: Response<Mobile<PrivacyPolicyBean>>?) {
                // A missing body or a code other than 200 shows the server message (blank if there
                // is no body) and leaves privacy unset.
                if (response?.body() == null || response!!.body()!!.code != 200) {
                    ToastUtils.toastShowShort(this@AccountManagementActivity, response?.body()?.message.orEmpty())
                    return
                }
                val mobile: Mobile<PrivacyPolicyBean>? = response?.body()
                mobile?.let {
                    val bean = it.data
                    if (bean is PrivacyPolicyBean) {
                        privacy = bean.privacy
                        Log.e("info", "隐私政策" + privacy)
                    }
                }
            }

            // Failures are ignored; privacy stays null and a later tap shows the failure toast.
            override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>>?, t: Throwable?) {
            }
        })
    }


    /**
     * Posts os, the local version name and type "0"; the response decides whether the update badge
     * shows.
     */
    private fun getUpdataVersion() {
        val parm = LinkedHashMap<String, String>()
        parm.put("os", "Android")
        parm.put("version", SystemUtils.getLocalVersionName(this))
        parm.put("type", "0")
        val body = HttpUtils.createRequestBody(parm)
        HttpUtils.getApiManager3().getVersionApp(body).enqueue(object : Callback<Mobile<VersionBean>> {
            // On failure, data and forcedUpdate keep their previous values.
            override fun onFailure(call: Call<Mobile<VersionBean>>?, t: Throwable?) {
            }

            override fun onResponse(call: Call<Mobile<VersionBean>>?, response: Response<Mobile<VersionBean>>?) {
                if (response?.body() == null || response!!.body()!!.code != 200) {
                    return
                }
                val mobile: Mobile<VersionBean>? = response?.body()
                if (mobile != null) {
                    data = mobile.data

                   if (data!=null){
                       // forcedUpdate and the badge change only when both the need-to-update and
                       // picture-address fields are non-empty; otherwise they keep their previous
                       // state (false and unchanged at first).
                       if (data!!.getAppVersionNeedToUpdate().isNullOrEmpty()
                               .not() && data!!.getAppVersionPictureAddr().isNullOrEmpty().not()
                       ) {
                           // The comparison is plain string inequality, not ordering, so any
                           // differing server version counts, e.g. "2.1.0" against local "2.0.0"
                           // sets true and shows the badge. Matching versions use INVISIBLE, which
                           // keeps the badge's layout space.
                           if (data?.getAppVersionLastest() != AppUtils.getVersionName()) {
                               forcedUpdate = true
                               ivGoUpdate.visibility = View.VISIBLE
                           } else {
                               forcedUpdate = false
                               ivGoUpdate.visibility = View.INVISIBLE
                           }
                       }
                   }
                }
            }
        })
    }
    /**
     * With a stored AuthBean, local cleanup waits for a 200 from the server logout; without one,
     * the local data is cleared right away.
     */
    private fun exitLogin(){
        val parm = LinkedHashMap<String, String>()
        // Read from the "JRTeacherApp" preferences; if nothing usable parses, the else branch
        // below runs.
        val stringPreference = SPUtils.getStringPreference(this, "JRTeacherApp", "AuthBean", "")
        val authBean: AuthBean? = Gson().fromJson(stringPreference, AuthBean::class.java)
        if (authBean!=null){
            parm["teaId"] = authBean.teaId.toString()
            val body = HttpUtils.createRequestBody(parm)
            HttpUtils.getApiManager2().exitLogin(body).enqueue(object : Callback<Mobile<String>> {
                override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                    // A rejected logout only shows the server message; credentials and the alias
                    // are kept.
                    if (response?.body() == null || response!!.body()!!.code != 200) {
                        ToastUtils.toastShowShort(this@AccountManagementActivity, response?.body()?.message.orEmpty())
                        return
                    }
                    val mobile = response.body()
                    if (mobile != null) {
                        SPUtils.deletePrefereceKey(this@AccountManagementActivity, "JRTeacherApp",
                                "AuthBean")
                        SPUtils.deletePrefereceKey(this@AccountManagementActivity, "JRTeacherApp",
                                "TeacherInfo")

                        // Removes the push alias with sequence number 0, so this device stops
                        // being addressed under the old login.
                        JPushInterface.deleteAlias(this@AccountManagementActivity, 0)
                        // All tracked activities are closed before LoginActivity starts, so back
                        // cannot return to signed-in screens.
                        AppManager.getInstance().finishAllActivity()
                        startActivity(Intent(this@AccountManagementActivity, LoginActivity::class.java))
                        finish()
                    }
                }

                override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                    // A network failure keeps the stored credentials, so the user stays signed in.
                    ToastUtils.toastShowShort(this@AccountManagementActivity, "退出登录失败")
                }
            })
        }else{
            SPUtils.deletePrefereceKey(this@AccountManagementActivity, "JRTeacherApp",
                    "AuthBean")
            SPUtils.deletePrefereceKey(this@AccountManagementActivity, "JRTeacherApp",
                    "TeacherInfo")
            // The STATE_FAIL event also reaches this activity's own onLoginStateChanged and any
            // other registered subscriber.
            notifyLoginState(LoginEvent.STATE_FAIL)
            startActivity(Intent(this@AccountManagementActivity, LoginActivity::class.java))
            finish()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault()?.unregister(this)
    }

    private fun notifyLoginState(state: Int) {
        EventBus.getDefault().post(LoginEvent(state))
    }

    //登录失效时关闭当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(loginEvent: LoginEvent) {
        // STATE_SUCCESS is ignored; only STATE_FAIL closes this screen.
        when (loginEvent.getLoginState()) {
            LoginEvent.STATE_SUCCESS -> {
            }
            LoginEvent.STATE_FAIL -> {
                Log.e("onLoginStateChange","AccountManageMentActivity")
                finish()
            }
        }
    }

}
