/*
 * Serves as the shared base for screens: each instance registers with AppManager on creation and
 * leaves it on destruction, tints the status bar, and reacts to login and token-expiry events that
 * EventBus delivers on the main thread. The token-expiry path clears stored user data and replaces
 * any expiry dialog already shown by another screen. Confirming that dialog finishes the tracked
 * screens and opens LoginActivity. Status bar tinting sets the platform light-bar flag on API 23+,
 * and on MIUI it also sets extra window flags through reflection.
 */
package com.mellevia.teacher.ui.activity.base

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.common.AppManager
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.core.event.TokenInvlidEvent
import com.mellevia.teacher.ui.activity.LoginActivity
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.RomUtil
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.immersionBar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseActivity : AppCompatActivity() {

    protected var mImmersionBar: ImmersionBar? = null
    protected lateinit var mUserID: String

    protected var gson: Gson? = null

    /**
     * Expiry dialog owned by this screen, rebuilt on each handled expiry event and closed in
     * onDestroy.
     */
    private var tokenDialog: Dialog? = null

    /**
     * Starts true, so the default is a white bar with dark icons; only setStatusBarColor changes
     * it, and only on API 23+.
     */
    private var isStatusBarBgLight = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //将此activity加入到list中统一管理
        AppManager.getInstance().addActivity(this)

        // Subclasses override isStatusBarBgLight to get the green bar with light icons instead.
        if (isStatusBarBgLight()) {
            setStatusBarColorRes(R.color.color_ffffff, true)
        } else {
            setStatusBarColorRes(R.color.color_11a665, false)
        }
    }

    override fun onDestroy() {
        // Closed first so the dialog does not stay attached once the activity is gone.
        tokenDialog?.dismiss()
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        //将此activity从list中移除统一管理
        AppManager.getInstance().finishActivity(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginState(loginEvent: LoginEvent) {
        // States 1 and 0 both reload the id; any other value leaves mUserID untouched, and reading
        // it before any assignment throws because it is lateinit.
        when(loginEvent.loginState) {
            1 -> {
                mUserID = UserUtils.getTeacherId(this)
            }
            0 -> {
                mUserID = UserUtils.getTeacherId(this)
            }
        }
    }

    fun getTokenDialog() = tokenDialog

    fun setTokenDialog(dialog: Dialog?) {
        tokenDialog = dialog
    }

    private fun initTokenDialog(msg: String) {
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        // The width is the screen width less the DensityUtils.dp2px(60f) margin, and the same
        // value is applied again before showing.
        val width = display.width - DensityUtils.dp2px(60f)
        tokenDialog = DialogUtils.confirmDialogToken(this, "提示", msg, "取消", "确定", width, object : DialogUtils.OnDialogClickListener {
            override fun onClick(v: View?, dialog: AlertDialog?) {
                // Only the tv_center view acts: it closes the dialog, clears the shared reference
                // and flag, calls AppManager.finishAllActivity, then opens LoginActivity; other
                // clicks do nothing here.
                if (v?.id == R.id.tv_center) {
                    dialog?.dismiss()
                    AppManager.shownTokenDialog = null
                    AppManager.getInstance().finishAllActivity()
                    AppManager.setTokenInvalided(false)
                    startActivity(Intent(this@BaseActivity, LoginActivity::class.java))
                }
            }
        }, false, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenValid(loginEvent: TokenInvlidEvent) {
        // Only count 1 is handled; any other count does nothing.
        when (loginEvent.count) {
            1 -> {
                //删除用户信息
                SPUtils.deletePrefereceKey(this, "JRTeacherApp", "AuthBean")
                SPUtils.deletePrefereceKey(this, "JRTeacherApp", "TeacherInfo")

                // A dialog shown by another screen is closed first, so only the newest one remains
                // once it is recorded in AppManager.shownTokenDialog.
                AppManager.shownTokenDialog?.dismiss()
                initTokenDialog(loginEvent.msg)

                // The freshly built dialog is normally not showing yet; its window gets the
                // computed width and horizontal centering before show.
                if (tokenDialog != null && !tokenDialog!!.isShowing) {
                    val windowManager = windowManager
                    val display = windowManager.defaultDisplay
                    val width = display.width - DensityUtils.dp2px(60f)
                    val lp = tokenDialog?.window?.attributes
                    lp?.width = width
                    lp?.gravity = Gravity.CENTER_HORIZONTAL
                    if (tokenDialog != null) {
                        if (tokenDialog?.window != null && lp != null) {
                            tokenDialog?.window?.attributes = lp
                        }
                    }
                    //设置已经显示
                    AppManager.setTokenInvalided(true)

                    // The flag is set before showing, and the dialog is stored in AppManager so
                    // the next expiry event on any screen can dismiss it.
                    tokenDialog?.show()
                    AppManager.shownTokenDialog = tokenDialog
                }
            }
        }
    }

    /**
     * Open hook read once in onCreate; the default returns the field, which is still true at that
     * point.
     */
    protected open fun isStatusBarBgLight() = isStatusBarBgLight


    private fun setStatusBarColorRes(colorRes: Int, isBgLight: Boolean) {
        setStatusBarColor(resources.getColor(colorRes), isBgLight)
    }

    private fun setStatusBarColor(colorValue: Int, isBgLight: Boolean) {
        // Below API 23 nothing happens: the bar keeps its theme color and the field keeps its old
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.isStatusBarBgLight = isBgLight
            val window = this.window
            if (window != null) {
                window.statusBarColor = colorValue
                val decorView = window.decorView
                // Only the light-status-bar bit changes; other visibility flags are kept by OR-ing
                // it in or masking it out.
                var systemUiVisibility = decorView.systemUiVisibility
                if (isBgLight) {
                    systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiVisibility = systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).inv()
                }
                decorView.systemUiVisibility = systemUiVisibility
                setStatusBarFontColor(isBgLight)
            }
        }
    }

    /**
     * 设置状态栏字体颜色
     *
     */
    private fun setStatusBarFontColor(isFontDark: Boolean) {
        // Runs only on MIUI: a dark font maps to type 3, a light font to type 2.
        if (RomUtil.instance.isMiui) {
            setMiuiStatusBarFontColor(if (isFontDark) 3 else 2)
        }
    }

    /**
     * @param darkModeType
     *
     * `0` 设置 EXTRA_FLAG_STATUS_BAR_TRANSPARENT
     *
     * `1` 同时设置 EXTRA_FLAG_STATUS_BAR_TRANSPARENT 和 EXTRA_FLAG_STATUS_BAR_DARK_MODE
     *
     * `2` 状态栏字体颜色为白色
     *
     * `3` 状态栏字体颜色为黑色
     *
     * @return 是否设置成功
     */
    private fun setMiuiStatusBarFontColor(darkModeType: Int): Boolean {
        // Returns false when not on MIUI, when any reflective lookup or call throws, or when
        // darkModeType is outside 0 to 3.
        var isSuccess = false
        if (!RomUtil.instance.isMiui) return false
        val window = this.window
        val clazz = window.javaClass
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT")
            // Both constants are static fields, so the object passed to getInt is not used for the
            // read.
            val transparentValue = field.getInt(layoutParams)
            val field2 = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeValue = field2.getInt(layoutParams)
            val method = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // Type 2 passes 0 and the dark-mode value, type 3 passes the dark-mode value for both
            // arguments.
            when (darkModeType) {
                0 -> {
                    method.invoke(window, transparentValue, transparentValue)
                    isSuccess = true
                }
                1 -> {
                    method.invoke(window, transparentValue or darkModeValue, transparentValue or darkModeValue)
                    isSuccess = true
                }
                2 -> {
                    method.invoke(window, 0, darkModeValue)
                    isSuccess = true
                }
                3 -> {
                    method.invoke(window, darkModeValue, darkModeValue)
                    isSuccess = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isSuccess
    }
}
