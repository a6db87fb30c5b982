/*
 * Shows one teacher's profile page. It reads the teacher ID and name from the launching intent and
 * builds three tab fragments, each given the same ID and name as arguments. The fragments sit in a
 * view pager that is kept in step with a tab indicator. A TeacherPresenter is attached with this
 * activity as its view and asked for the teacher's info. The answer comes back through
 * onTeacherInfoResult, which fills the avatar, star rating, score text and teacher code.
 */
package com.mellevia.teacher.ui.activity.teacher

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.fragment.EvaluationFragment
import com.mellevia.teacher.presenter.teacher.TeacherPresenter
import com.mellevia.teacher.presenter.teacher.view.ITeacherView
import com.mellevia.teacher.ui.activity.base.BaseMVPActivity
import com.mellevia.teacher.ui.adapter.ViewPagerAdapter
import com.mellevia.teacher.utils.DensityUtils
import kotlinx.android.synthetic.main.activity_teacher_layout.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class TeacherActivity : BaseMVPActivity<TeacherPresenter>(), ITeacherView {

    /**
     * Tab titles by position; the order must match fragmentList, because a title's index is also
     * the pager page it selects.
     */
    private var titleList = mutableListOf<String>("介绍", "课程", "评价")
    /**
     * Filled in onCreate with the info, class and evaluation fragments, in the same order as
     * titleList.
     */
    private lateinit var fragmentList: MutableList<Fragment>

    // 老师ID
    private lateinit var teacherId: String
    /**
     * Read from the intent before initView runs, since initView writes it into the title bar.
     */
    private lateinit var teacherName: String

    /**
     * The same keys serve both as the intent extra names this activity reads and as the argument
     * keys handed to each fragment.
     */
    companion object {
        const val TEACHER_ID = "TEACHER_ID"
        const val TEACHER_NAME = "TEACHER_NAME"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_layout)

        teacherId = intent.getStringExtra(TEACHER_ID)
        teacherName = intent.getStringExtra(TEACHER_NAME)
        initView()

        // The view must be attached before getTeacherInfo is called so the presenter can deliver
        // its result back to onTeacherInfoResult.
        mPresenter = TeacherPresenter()
        mPresenter.mView = this

        // Each fragment gets its own Bundle carrying the same ID and name.
        val infoFragment = InfoFragment()

        val data = Bundle()
        data.putString(TEACHER_ID, teacherId)
        data.putString(TEACHER_NAME, teacherName)
        infoFragment.arguments = data

        val classFragment = ClassFragment()

        val classData = Bundle()
        classData.putString(TEACHER_ID, teacherId)
        classData.putString(TEACHER_NAME, teacherName)
        classFragment.arguments = classData

        val evaluationFragment = EvaluationFragment()

        val evaluationData = Bundle()
        evaluationData.putString(TeacherActivity.TEACHER_ID, teacherId)
        evaluationData.putString(TeacherActivity.TEACHER_NAME, teacherName)
        evaluationFragment.arguments = evaluationData

        fragmentList = mutableListOf(infoFragment, classFragment, evaluationFragment)

        vp_message.adapter = ViewPagerAdapter(supportFragmentManager, fragmentList)
        // With three pages, a limit of 2 keeps every fragment alive whichever tab is shown, so
        // switching tabs does not recreate them.
        vp_message.offscreenPageLimit = 2

        mPresenter.getTeacherInfo(teacherId)
    }

    private fun initView() {
        tv_title.text = teacherName

        iv_back.setOnClickListener {
            finish()
        }

        // 初始化指示器
        initIndicator()
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the three titles evenly across the indicator's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titleList.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // The clip title view is wrapped in a badge container, which is what the navigator
                // receives.
                val badgePagerTitleView: BadgePagerTitleView = BadgePagerTitleView(context)

                val simplePagerTitleView = ClipPagerTitleView(context!!)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.textSize = DensityUtils.dp2px(16f).toFloat()
                simplePagerTitleView.setTextColor(resources.getColor(R.color.color_666666))
                simplePagerTitleView.setClipColor(resources.getColor(R.color.color_11a665))
                // Tapping a title jumps the pager to the page with the same index.
                simplePagerTitleView.setOnClickListener({
                    vp_message.currentItem = index
                })
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                // A badge, if one is set, stays visible when its tab is selected.
                badgePagerTitleView.isAutoCancelBadge = false

                return badgePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(this@TeacherActivity);
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(resources.getColor(R.color.color_11a665))
                return indicator
            }
        }

        indicator.navigator = commonNavigator
        // Binding lets the indicator follow pager scrolls and page changes.
        ViewPagerHelper.bind(indicator, vp_message)
    }

    override fun onTeacherInfoResult(teacherInfo: TeacherInfo) {
        Glide.with(this).load(teacherInfo.app_teacher_img).dontAnimate()
                .placeholder(R.drawable.icon_head_img)
                .into(riv_teacherImg)

        // 评级
        if (teacherInfo.app_teacher_stars == null || teacherInfo.app_teacher_stars.isEmpty()) {
            // With no star value, the stars are cleared and the score shows a dash placeholder.
            rb_teacher_rating.rating = 0.0f
            tv_teacher_score.setTextColor(resources.getColor(R.color.color_ffffff))
            tv_teacher_score.text = "--"
        } else {
            // 设置评级
            var teacherScore: String = teacherInfo.app_teacher_stars.subSequence(0, 1).toString()
            tv_teacher_score.text = teacherInfo.app_teacher_stars
            when (teacherScore.toInt()) {
                1 -> rb_teacher_rating.rating = 1.0f
                2 -> rb_teacher_rating.rating = 2.0f
                3 -> rb_teacher_rating.rating = 3.0f
                4 -> rb_teacher_rating.rating = 4.0f
                5 -> rb_teacher_rating.rating = 5.0f
                else -> {
                    rb_teacher_rating.rating = 0.0f
                    tv_teacher_score.setTextColor(resources.getColor(R.color.color_ffffff))
                    tv_teacher_score.text = "--"
                }
            }
        }

        // 教师编号
        if (teacherInfo.app_teacher_code == null || teacherInfo.app_teacher_code.isEmpty()) {
            // INVISIBLE hides the code row but keeps its space in the layout, unlike GONE.
            ll_teacher_num_layout.visibility = View.INVISIBLE
        } else {
            ll_teacher_num_layout.visibility = View.VISIBLE
            tv_teacher_num.text = teacherInfo.app_teacher_code
        }
    }


}
