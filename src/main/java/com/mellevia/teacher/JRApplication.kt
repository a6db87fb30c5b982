/*
 * Application subclass that exposes itself through a static instance and registers default refresh
 * header and footer creators at construction. In onCreate it sets density, starts push, sets up
 * networking, loads the X5 web core and prepares directories. It also holds shared app state: the
 * last coordinates, whether the main activity has started, and a list of login-related activities
 * that activities add and remove themselves from, so they can all be finished together.
 */
package com.mellevia.teacher

import android.app.Activity
import android.app.Application
import cn.jpush.android.api.JPushInterface
import com.mellevia.teacher.core.net.NetWorkConfig
import com.mellevia.teacher.utils.Density
import com.mellevia.teacher.utils.DirectoryUtils
import com.mellevia.teacher.widgets.SmartRefreshLayoutFooter
import com.mellevia.teacher.widgets.SmartRefreshLayoutHead
import com.mellevia.teacher.widgets.smartRefreshLayout.SmartRefreshLayout
import com.tencent.smtt.sdk.QbSdk

class JRApplication : Application() {

    companion object {
        /**
         * Assigned in onCreate, and reading it before then throws
         * UninitializedPropertyAccessException; only this class can set it.
         */
        lateinit var instance: JRApplication
            private set

        /**
         * Renamed for the JVM because a function named getInstance would clash with the property's
         * own getter, so Java callers use instanceOf().
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    var longitude: Double?=null
    var latitude: Double?=null

    private var isMainActivityStart = false
    /**
     * A plain list, so adding the same activity twice makes finishLoginRElativeActivities call
     * finish on it twice, and remove drops only the first copy.
     */
    private var loginRelativeActivity: ArrayList<Activity> = ArrayList()

    fun onMainActivityStart() {
        isMainActivityStart = true
    }

    fun isMainActivityStarted(): Boolean {
        return isMainActivityStart
    }
    fun addLoginRelativeActivity(activity : Activity){
        loginRelativeActivity.add(activity)
    }
    fun finishLoginRElativeActivities(){
        loginRelativeActivity.iterator().forEach {e-> e.finish() }
    }
    fun removeLoginRElativeActivity(activity : Activity){
        loginRelativeActivity.remove(activity)
    }

    /**
     * Runs at construction, before onCreate and before any activity exists, so the default
     * creators are set before any refresh layout is built.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_ffffff, android.R.color.white)
            // 头部加载动画
            SmartRefreshLayoutHead(context)
        }
        //设置footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_ffffff, android.R.color.white)
            // 底部加载动画
            SmartRefreshLayoutFooter(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set right after super, before the other startup steps, so everything that runs later
        // sees it.
        instance = this

        Density.setDensity(this, 375f)//适配

        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        if (JPushInterface.isPushStopped(this))
            JPushInterface.resumePush(this)

        NetWorkConfig.getInstance().initNetWork()
        initTBS(this)

        DirectoryUtils.init(this)
        DirectoryUtils.initSharePath(this)
    }


    private fun initTBS(context: Application) {
        // Exceptions from X5 setup are printed and swallowed, so onCreate still goes on to set up
        // directories.
        try {
            val cb = object : QbSdk.PreInitCallback {
                override fun onViewInitFinished(arg: Boolean) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                }

                override fun onCoreInitFinished() {}
            }
            // x5内核初始化接口
            QbSdk.initX5Environment(context, cb)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
