/*
 * Three child pages are created once and handed to a ViewPager, and markAllReadVisible remembers
 * the "mark all read" state of each page, so switching pages restores the right button. The child
 * pages report changes through callbacks, which update that array and both tab dots. A selectTab
 * call that arrives before the view exists is parked in pendingTab and replayed at the end of
 * initView. tabs is lateinit, so initView must run before initListener or showPage.
 */
package com.mellevia.teacher.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.bellevex.JswApp.fragments.BaseFragment
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.MessageNumberBean
import com.mellevia.teacher.interfaces.MessageSelectTabInterface
import kotlinx.android.synthetic.main.fragment_message.*

/**
 * The Message tab: system notices, class reminders and customer service as three pages, each
 * list's unread dot on its tab, and "全部已读" for the list shown while it has unread messages.
 */
class MessageFragment : BaseFragment(), MessageSelectTabInterface {

    interface OnSystemNotificationMarkAllReadClickListener {
        fun markSysNotificationAllRead()
    }

    interface OnCourseNotificationMarkAllReadClickListener {
        fun markCourseNotificationAllRead()
    }

    // Filled only when empty, so a rebuilt view reuses the same child fragments and keeps their
    // callbacks.
    private val pages = ArrayList<Fragment>()
    // Indexed by page position 0..2, and kept even for pages not on screen, so that showPage can
    // restore the button.
    private val markAllReadVisible = BooleanArray(3)
    private lateinit var tabs: List<TextView>
    /** The list a push asked for before the tab had its view. */
    private var pendingTab: String? = null

    override fun getContentView() = R.layout.fragment_message

    override fun initView() {
        // The order must match pages: tab i is page i for showPage and the click listeners.
        tabs = listOf(tv_system_notice, tv_course_notice, tv_online_service)
        if (pages.isEmpty()) {
            pages.add(notices("systemFragment", 1, 0))
            pages.add(notices("courseMessage", 2, 1))
            pages.add(OnlineServiceFragment().apply { setMarkAllReadVisibilityCallBack { showMarkAllRead(2, it) } })
        }
        // With three pages, a limit of 2 keeps every page attached wherever the current one is, so
        // no list is torn down.
        vp_message.offscreenPageLimit = 2
        vp_message.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
        }
        vp_message.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPage(position)
        })
        // onPageSelected does not fire for the initial page, so the tab state and the button are
        // set here by hand.
        showPage(0)
        pendingTab?.let { selectTab(it) }
        // Cleared after use so a parked request is applied only once.
        pendingTab = null
    }

    // page is the slot in markAllReadVisible. Both dot callbacks are wired on every list, so
    // either list can change either dot.
    private fun notices(source: String, type: Int, page: Int) = SystemNotificationMessageFragment().apply {
        arguments = Bundle().apply {
            putString("source", source)
            putInt("type", type)
        }
        setMarkAllReadVisibilityCallBack { showMarkAllRead(page, it) }
        // The qualifier makes the dot lookup run in this fragment's view, because inside apply the
        // child is the nearer receiver.
        setSystemUnreadMessageNumberVisibilityCallBack { this@MessageFragment.v_system_dot.visibility = if (it) View.VISIBLE else View.GONE }
        setCourseUnreadMessageNumberVisibilityCallBack { this@MessageFragment.v_course_dot.visibility = if (it) View.VISIBLE else View.GONE }
    }

    private fun showMarkAllRead(page: Int, visible: Boolean) {
        markAllReadVisible[page] = visible
        // The flag is stored first; the button changes only if its page is current. Example: page
        // 1 reports true while page 0 is shown, and the button appears only after a swipe to 1.
        if (view != null && vp_message.currentItem == page) tv_mark_all_read.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showPage(position: Int) {
        tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
        tv_mark_all_read.visibility = if (markAllReadVisible[position]) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        // Setting currentItem fires onPageSelected, which calls showPage.
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { vp_message.currentItem = index } }
        tv_mark_all_read.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // Page 0 marks the system list and page 1 the course list. The online service page matches
        // no branch, so the button does nothing there.
        when (val page = pages[vp_message.currentItem]) {
            is SystemNotificationMessageFragment -> if (vp_message.currentItem == 0) page.markSysNotificationAllRead() else page.markCourseNotificationAllRead()
        }
    }

    /** "1" shows the system notices, "2" the class reminders. */
    override fun selectTab(app_tea_msg_type: String) {
        // Before the view exists only the last request is kept. Values other than "1" and "2"
        // leave the page as it is.
        if (view == null) pendingTab = app_tea_msg_type
        else when (app_tea_msg_type) {
            "1" -> vp_message.currentItem = 0
            "2" -> vp_message.currentItem = 1
        }
    }

    /** The unread dots of the two lists, from the server's counts. */
    fun showUnread(counts: MessageNumberBean) {
        // Counts that arrive without a view are dropped, not stored.
        if (view == null) return
        // A null or non-numeric count counts as 0: "3" shows the dot, while "0" or "abc" hides it.
        v_system_dot.visibility = if ((counts.sys_notify?.toIntOrNull() ?: 0) > 0) View.VISIBLE else View.GONE
        v_course_dot.visibility = if ((counts.class_remind?.toIntOrNull() ?: 0) > 0) View.VISIBLE else View.GONE
    }
}
