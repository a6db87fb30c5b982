package com.mellevia.teacher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.mellevia.teacher.bean.MessageNumberBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.fragment.HomeFragment
import com.mellevia.teacher.fragment.MineFragment
import com.mellevia.teacher.ui.activity.BaseActivity
import com.mellevia.teacher.ui.fragment.MessageFragment
import com.mellevia.teacher.ui.fragment.ServiceFragment
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The tab host: the bottom menu switches the Home, Service, Message and Mine fragments with
 * show/hide, so each keeps its state and sees onHiddenChanged. A push opens the Message tab on
 * its list (the extras "message"/"message1", or the selectTab broadcast that follows them), and
 * the Message tab's badge shows the unread count.
 */
class MainActivity : BaseActivity() {

    private val tabs = arrayOfNulls<Fragment>(4)
    private var current: Fragment? = null

    private val selectTabReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            openMessages(intent?.getStringExtra("app_tea_msg_type") ?: return)
        }
    }

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_main

    override fun initView() {
        JRApplication.instance.onMainActivityStart()
        bottomMenu.setOnClick(this)
        registerReceiver(selectTabReceiver, IntentFilter("packageManager.LocatiopnBroadcast.selectTab"))
    }

    override fun initListener() {
    }

    override fun initData() {
        bottomMenu.setHomeSelect()
        // Pages asked for while the app was not running open now, over the home tab.
        SchemeNavigator.getTask().forEach { startActivity(it) }
        SchemeNavigator.clearTask()
        onNewIntent(intent)
    }

    /** The unread count again whenever the main screen comes back: a notice read from a screen above changes it. */
    override fun onResume() {
        super.onResume()
        refreshUnread()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        when (intent?.getStringExtra("message")) {
            "message" -> openMessages("2")
            "message1" -> openMessages("1")
        }
    }

    override fun onDestroy() {
        unregisterReceiver(selectTabReceiver)
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_home -> showTab(0)
            R.id.ll_service -> showTab(1)
            R.id.ll_message -> showTab(2)
            R.id.ll_mine -> showTab(3)
        }
    }

    /** The fragment of each tab. */
    private fun newTab(index: Int): Fragment? = when (index) {
        0 -> HomeFragment()
        1 -> ServiceFragment.newInstance()
        2 -> MessageFragment()
        3 -> MineFragment()
        else -> null
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        current?.let { transaction.hide(it) }
        current = tabs[index] ?: newTab(index)?.also {
            tabs[index] = it
            transaction.add(R.id.fl_main, it)
        }
        current?.let { transaction.show(it) }
        transaction.commitAllowingStateLoss()
        if (index == 2) refreshUnread()
    }

    /** The Message tab on its list of that type ("1" notices, "2" class reminders). */
    private fun openMessages(app_tea_msg_type: String) {
        bottomMenu.setMessageSelect()
        showTab(2)
        (tabs[2] as MessageFragment).selectTab(app_tea_msg_type)
    }

    /** The unread count the login found (LoginActivity's "ISREAD"), or a read, delete or push that changes it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when {
            event.firstMessage == "ISREAD" -> bottomMenu.setUnreadMessages(event.twoMesaage)
            event.twoMesaage in listOf(ConstantUtils.SYSTEM_NOTICE_ISREAD, ConstantUtils.COURSE_NOTICE_ISREAD, ConstantUtils.SYSTEMM_PUSH_REFRESH) -> refreshUnread()
        }
    }

    private fun refreshUnread() {
        val teacherId = UserUtils.getTeacherId(this)
        if (teacherId.isNullOrEmpty()) return
        val body = HttpUtils.createRequestBody(linkedMapOf("app_tea_id" to teacherId))
        HttpUtils.getApiManager().getUnReadMessage(body).enqueue(object : Callback<Mobile<MessageNumberBean>> {
            override fun onResponse(call: Call<Mobile<MessageNumberBean>>, response: Response<Mobile<MessageNumberBean>>) {
                val counts = response.body()?.data ?: return
                bottomMenu.setUnreadMessages(((counts.sys_notify?.toIntOrNull() ?: 0) + (counts.class_remind?.toIntOrNull() ?: 0)).toString())
                (tabs[2] as? MessageFragment)?.showUnread(counts)
            }

            override fun onFailure(call: Call<Mobile<MessageNumberBean>>, t: Throwable) {
            }
        })
    }
}
