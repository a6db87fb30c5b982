package com.mellevia.teacher

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.fragment.HomeFragment
import com.mellevia.teacher.fragment.MineFragment
import com.mellevia.teacher.ui.fragment.ServiceFragment
import com.mellevia.teacher.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The tab host: the bottom menu switches the Home, Service, Message and Mine fragments with
 * show/hide, so each keeps its state and sees onHiddenChanged.
 */
class MainActivity : BaseActivity() {

    private val tabs = arrayOfNulls<Fragment>(4)
    private var current: Fragment? = null

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_main

    override fun initView() {
        JRApplication.instance.onMainActivityStart()
        bottomMenu.setOnClick(this)
    }

    override fun initListener() {
    }

    override fun initData() {
        bottomMenu.setHomeSelect()
        // Pages asked for while the app was not running open now, over the home tab.
        SchemeNavigator.getTask().forEach { startActivity(it) }
        SchemeNavigator.clearTask()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_home -> showTab(0)
            R.id.ll_service -> showTab(1)
            R.id.ll_message -> showTab(2)
            R.id.ll_mine -> showTab(3)
        }
    }

    /** The fragment of each tab; a tab whose fragment is not in the build yet shows nothing. */
    private fun newTab(index: Int): Fragment? = when (index) {
        0 -> HomeFragment()
        1 -> ServiceFragment.newInstance()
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
    }
}
