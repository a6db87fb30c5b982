/*
 * Abstract base for fragments that inflates the subclass layout once and reuses it when the view
 * is recreated. It runs initView and initListener once the view exists, then initData in
 * onActivityCreated unless setLazyLoad(true) was called before then. It registers on the default
 * EventBus so login events can refresh mUserID. On creation and each time the fragment is shown
 * again, it resets two shared token values and asks the server for a version check, which may open
 * an update prompt.
 */
package com.bellevex.JswApp.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.VersionBean
import com.mellevia.teacher.common.AppManager
import com.mellevia.teacher.core.config.SystemUtils
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.core.iterceptor.TokenValidInterceptor
import com.mellevia.teacher.ui.activity.LoginActivity
import com.mellevia.teacher.update_app.VersionUtils
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseFragment : Fragment(), View.OnClickListener {

    /**
     * Survives onDestroyView, so a later onCreateView hands back the same view tree instead of
     * inflating it again.
     */
    private var mContentView: View? = null
    protected var gson: Gson? = null  //全局使用
    protected lateinit var mUserID: String  //全局使用

    /**
     * Only ever set to false or a given Boolean, so the !! in onActivityCreated cannot fail.
     */
    private var isLazyLoad: Boolean? = false
    var tokenDialog: Dialog? = null //dialog

    //替代onCreate
    protected abstract fun initData()
    //初始化View
    protected abstract fun initView()
    //加载内容布局
    protected abstract fun getContentView(): Int
    //初始化事件
    protected abstract fun initListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().apply {
            // Without this check a second register would throw, because onCreateView may already
            // have registered this subscriber.
            if (!EventBus.getDefault().isRegistered(this@BaseFragment))
                EventBus.getDefault().register(this@BaseFragment)
        }

        // The same reset runs in onHiddenChanged, so both shared values go back to these settings
        // whenever the fragment is created or shown again.
        TokenValidInterceptor.count = 0
        AppManager.tokenInvalided = true

        getUpdateVersion()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //全局使用(通过登录事件改变)
        mUserID = UserUtils.getTeacherId(activity)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // A reused view can still be attached to its old container, and returning it while
        // attached would make the fragment manager fail to add it.
        if (mContentView != null) {
            val parent = mContentView?.parent as? ViewGroup
            parent?.removeView(mContentView)
        } else {
            mContentView = inflater.inflate(getContentView(), container, false)
            // gson stays null until the first inflation.
            gson=Gson()
        }
        return mContentView
    }

    override fun onDestroyView() {
        // Unregistering here, not in onDestroy, is balanced by the re-registration in onCreateView
        // when the view comes back.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When lazy loading is on, this class does not call initData itself, so the subclass has
        // to trigger it.
        if (!isLazyLoad!!) {
            initData()
        }
    }

    /**
     * 初始化是否使用懒加载
     */
    fun setLazyLoad(lazyLoad: Boolean) {
        this.isLazyLoad = lazyLoad
    }

    /** Fragment.requireActivity() came with support 27.1; the 27.0.2 here lacks it. */
    fun requireActivity(): FragmentActivity = activity

    /** Fragment.requireView() came with support 28. */
    fun requireView(): View = view!!

    /** Fragment.requireContext() came with support 27.1. */
    fun requireContext(): Context = context!!

    /**
     * Reads from the stored content view, so calling this before onCreateView throws on the !!.
     */
    fun <T : View> findViewById(id: Int): T {
        return mContentView!!.findViewById(id)
    }


    /*下降登录事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginState(loginEvent: LoginEvent) {
        // States 0 and 1 both reload the id from UserUtils, and any other state leaves mUserID as
        // it was.
        when (loginEvent.loginState) {
            0 -> {
                mUserID = UserUtils.getTeacherId(activity)
            }
            1 -> {
                mUserID = UserUtils.getTeacherId(activity)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the change to visible starts a new check, since the framework calls this for show
        // and hide transactions.
        if (hidden)return
        TokenValidInterceptor.count = 0
        AppManager.tokenInvalided = true
        getUpdateVersion()
    }


    /*版本更新*/
    private fun getUpdateVersion() {
        // The body carries the platform, the installed version name and type "0".
        var params: MutableMap<String, String> = mutableMapOf()
        params["os"] = "Android"
        params["version"] = SystemUtils.getLocalVersionName(activity)
        params["type"] = "0"
        var body = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager3().getVersionApp(body).enqueue(object : Callback<Mobile<VersionBean>> {
            override fun onResponse(call: Call<Mobile<VersionBean>>?, response: Response<Mobile<VersionBean>>?) {
                // The response can arrive after the fragment has left its activity, and the cast
                // below needs a non-null activity.
                if (activity == null) return
                response?.apply {
                    // Any other code is ignored without feedback, just like network failures.
                    if (body()?.code == 200) {
                        val data = response?.body()!!.data
                        data?.let {
                            // Both the strategy and the picture address must be present, otherwise
                            // nothing is shown, even for a forced update.
                            if (!data.appVersionNeedToUpdate.isNullOrEmpty() && !data.appVersionPictureAddr.isNullOrEmpty()) {
                                //升级策略 0不升级 1建议升级 2强制升级
                                when (data.appVersionNeedToUpdate) {
                                        "0" -> {
                                        //不升级
                                    }
                                    "1" -> {
                                        // The counter lives on AppManager, so it is shared across
                                        // fragments and incremented before the test: counts 1 to 3
                                        // show the suggestion, and count 4 and later do not.
                                        AppManager.SuggestUpdatePopCount += 1
                                        if (AppManager.SuggestUpdatePopCount <= 3) {
                                            //建议升级
                                            VersionUtils.checkVersion(activity as Activity, data, data.appVersionNeedToUpdate!!, data.appVersionPictureAddr!!)
                                        }
                                    }
                                    "2" -> {
                                        //强制升级
                                        VersionUtils.checkVersion(activity as Activity, data, data.appVersionNeedToUpdate!!, data.appVersionPictureAddr!!)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Failures are ignored, and the next attempt happens on the next onCreate or the next
            // time the fragment is shown.
            override fun onFailure(call: Call<Mobile<VersionBean>>?, t: Throwable?) {
            }
        })
    }


    /**
     * 确认弹框---token无效
     */
    private fun initTokenDialog(msg: String) {
        // This is the default Display, and its width is in pixels.
        val metrics = activity.windowManager.defaultDisplay  //获取屏幕宽高
        val width = metrics.width  // 屏幕的宽
        // Passing the width makes the dialog narrower than the screen by 60 dp converted to
        // pixels.
        tokenDialog = DialogUtils.confirmDialogToken(activity, "提示", msg, "取消", "确定", width - DensityUtils.dp2px(60f), object :
            DialogUtils.OnDialogClickListener {
            override fun onClick(view: View?, dialog: AlertDialog?) {
                when (view?.id) {
                    // Only the confirm button is handled in this listener, and other views fall
                    // through without action.
                    R.id.tv_center//确定
                    -> {
                        dialog?.dismiss()
                        AppManager.getInstance().finishAllActivity()
                        // Setting this to false undoes the true written in onCreate and
                        // onHiddenChanged.
                        AppManager.tokenInvalided = false
                        startActivity(Intent(activity, LoginActivity::class.java))
                    }
                }
            }
        }, false, false)
    }
}
