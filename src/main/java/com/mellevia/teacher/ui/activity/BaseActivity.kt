/*
 * Base screen for the app's activities. onCreate inflates the layout id a subclass returns,
 * registers with AppManager and EventBus, colors the status bar and loads the teacher id, then
 * calls initView, initListener and initData in that order. onDestroy undoes the registrations. Two
 * EventBus handlers run on the main thread: login events refresh mUserID, and a token-invalid
 * event clears stored auth data and shows a dialog that leads back to LoginActivity. AppManager's
 * shownTokenDialog and tokenInvalided hold that dialog's state across activities.
 */
package com.mellevia.teacher.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.common.AppManager
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.core.event.TokenInvlidEvent
import com.mellevia.teacher.update_app.UpdateDialogUtils
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.RomUtil2
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.immersionBar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : FragmentActivity(), View.OnClickListener {
    /**
     * Records the last value given to setStatusBarColor on API 23+. It starts true, so onCreate
     * picks the white, light-background bar unless a subclass overrides isStatusBarBgLight.
     */
    private var statusBarBgLight = true
    /**
     * Assigned in onCreate before initView, so subclasses can read it in their init methods;
     * reading it earlier throws.
     */
    protected lateinit var mUserID: String
    protected var gson: Gson? = null
    var tokenDialog: Dialog? = null
    protected var mImmersionBar: ImmersionBar? = null
    /**
     * The returned layout id is inflated in onCreate before initView runs, so findViewById works
     * there.
     */
    protected abstract fun setContentView(savedInstanceState: Bundle?): Int
    protected abstract fun initView()

    protected abstract fun initListener()

    protected abstract fun initData()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setContentView(savedInstanceState))
        AppManager.getInstance().addActivity(this)
        if (isStatusBarBgLight()) {
            setStatusBarColorRes(R.color.color_ffffff, true)
        } else {
            setStatusBarColorRes(R.color.color_11a665, false)
        }
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mUserID = UserUtils.getTeacherId(this)
        gson = Gson()
        // Runs after the layout and mUserID are set; subclasses rely on this order, since
        // initListener and initData use views found after inflation.
        initView()
        initListener()
        initData()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AppManager.getInstance().finishActivity(this)
        UpdateDialogUtils.INSTANCE?.release(this)
    }


    protected fun setTitle(title: String) {
        if (!(TextUtils.isEmpty(title))) {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = title
        }

    }

    /**
     * Shows iv_back with the given drawable (icon_back by default) and makes a click finish the
     * activity. Otherwise it hides the view with GONE, so it takes no space.
     */
    protected fun isVisibleBack(isVisible: Boolean, res: Int = R.drawable.icon_back) {
        if (isVisible) {
            val ivBack = findViewById<ImageView>(R.id.iv_back)
            ivBack.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_back).setImageResource(res)
            findViewById<ImageView>(R.id.iv_back).setOnClickListener {
                finish()
            }
        } else {
            val ivBack = findViewById<ImageView>(R.id.iv_back)
            ivBack.visibility = View.GONE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginState(loginBaseEvent: LoginEvent) {
        // States 0 and 1 both reload the teacher id; any other state leaves mUserID unchanged.
        when (loginBaseEvent.loginState) {
            0 -> {
                mUserID = UserUtils.getTeacherId(this)
            }

            1 -> {
                mUserID = UserUtils.getTeacherId(this)
            }

        }
    }

    private fun initTokenDialog(msg: String?) {
        val dm = windowManager.defaultDisplay
        // Dialog width is the display width minus dp2px(60f). For example, a 1080px display where
        // that call yields 180 gives a 900px dialog.
        val dialogWidth = dm.width - DensityUtils.dp2px(60f)
        tokenDialog = DialogUtils.confirmDialogToken(this, "提示", msg, "取消", "确定", dialogWidth,
                object : DialogUtils.OnDialogClickListener {
                    override fun onClick(view: View?, alertDialog: AlertDialog?) {
                        // Only tv_center is handled. Confirming clears the shared dialog reference
                        // and the token-invalid flag, closes every activity AppManager tracks and
                        // opens LoginActivity.
                        when (view?.id) {
                            R.id.tv_center -> {
                                alertDialog?.dismiss()//跳到登录页
                                AppManager.shownTokenDialog = null
                                AppManager.getInstance().finishAllActivity()
                                AppManager.tokenInvalided = false
                                val intent = Intent(this@BaseActivity, LoginActivity::class.java)
                                startActivity(intent)
                    }
                }
            }

        }, false, false)
    }

    /*token失效事件回调 退出到登录页*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenValid(loginBaseEvent: TokenInvlidEvent) {
        // Only an event whose count is exactly 1 is handled; others return at once.
        if (loginBaseEvent.count != 1) return
        // Removes the stored AuthBean and TeacherInfo entries before the dialog appears.
        SPUtils.deletePrefereceKey(this, "JRTeacherApp", "AuthBean")
        SPUtils.deletePrefereceKey(this, "JRTeacherApp", "TeacherInfo")
        // A token dialog shown earlier, possibly by another activity, is dismissed first so only
        // the new one stays up.
        AppManager.shownTokenDialog?.dismiss()
        initTokenDialog(loginBaseEvent.msg)
        // After show(), the dialog is stored in AppManager so a later event can dismiss it. Its
        // width and horizontal centering are then written back into the window attributes.
        if (tokenDialog != null && !tokenDialog!!.isShowing) {
            val dm = windowManager.defaultDisplay
            val dialogWidth = dm.width - DensityUtils.dp2px(60f)
            AppManager.tokenInvalided = true
            tokenDialog?.show()
            AppManager.shownTokenDialog = tokenDialog
            val params = tokenDialog?.window?.attributes
            params?.width = dialogWidth
            params?.gravity = Gravity.CENTER_HORIZONTAL
            tokenDialog?.window?.attributes = params
        }
    }

    // 状态栏

    protected open fun isStatusBarBgLight(): Boolean {
        return statusBarBgLight
    }

    private fun setStatusBarColorRes(@ColorRes colorRes: Int, isBgLight: Boolean) {
        setStatusBarColor(resources.getColor(colorRes), isBgLight)
    }

    protected fun setStatusBarColor(@ColorInt colorValue: Int, isBgLight: Boolean) {
        // Below API 23 nothing changes, including statusBarBgLight, because the light-status-bar
        // flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarBgLight = isBgLight
            val window = this.window
            if (null != window) {
                window.statusBarColor = colorValue
                val decorView = window.decorView
                var systemUiVisibility = decorView.systemUiVisibility
                // OR sets and AND with the inverse clears only the light-status-bar bit, keeping
                // every other flag already on the decor view.
                if (isBgLight) {
                    systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                decorView.systemUiVisibility = systemUiVisibility
                setStatusBarFontColor(isBgLight)
            }
        }
    }

    /**
     * On MIUI, dark font maps to mode 3 and light font to mode 2; elsewhere nothing extra happens.
     */
    private fun setStatusBarFontColor(isFontDark: Boolean) {
        if (RomUtil2.isMiui()) {
            setMiuiStatusBarFontColor(if (isFontDark) 3 else 2)
        }
    }

    /**
     * 修改MIUI状态栏字体颜色
     */
    private fun setMiuiStatusBarFontColor(lightStatusBar: Int /* 0 - 3 */): Boolean {
        var window = window
        if (!RomUtil2.isMiui()) return false
        var result = false
        val clazz = window!!::class.java
        try {
            // The MIUI flags and setExtraFlags are looked up by reflection. If any lookup fails,
            // the exception is caught and false is returned.
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val extraFlagField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT")
            val constFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
            val extraFlag = extraFlagField.getInt(layoutParams)
            val method = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // setExtraFlags(value, mask): mode 0 sets the transparent flag, 1 sets transparent
            // plus dark mode, 2 clears dark mode (value 0) and 3 sets it. Any other mode returns
            // false, and the caller ignores the result.
            when (lightStatusBar) {
                0 -> method.invoke(window, extraFlag, extraFlag)
                1 -> method.invoke(window, constFlag or
                        extraFlag, constFlag or extraFlag)
                2 -> method.invoke(window, 0, constFlag)
                3 -> method.invoke(window, constFlag, constFlag)
                else -> return false
            }
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        return result
    }}
