/*
 * Shows a teacher's subject, grade and description, fetched through TeacherPresenter using the
 * "TEACHER_ID" fragment argument. initData starts the first load, and the presenter answers
 * through onTeacherInfoResult or onError, which switch between the info rows and a placeholder
 * image. The refresh button runs the same load again, and the second button opens the network
 * setup guide.
 */
package com.mellevia.teacher.ui.activity.teacher

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mellevia.teacher.R
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.data.protocol.TeacherClass
import com.mellevia.teacher.data.protocol.TeacherEvaluation
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.presenter.teacher.TeacherPresenter
import com.mellevia.teacher.presenter.teacher.view.ITeacherView
import com.mellevia.teacher.ui.activity.NetworkSetupGuideActivity
import com.mellevia.teacher.ui.fragment.BaseMVPFragment
import kotlinx.android.synthetic.main.fragment_teacher_info.*

/**
 * 教师-简介
 */
class InfoFragment : BaseMVPFragment<TeacherPresenter>(), ITeacherView {

    override fun initView() {

    }

    // The superclass view is not used; this fragment returns its own inflated layout instead.
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.fragment_teacher_info, container, false)
    }

    override fun initListener() {
        tipBtn.setOnClickListener { loadData() }
        tipBtn2.setOnClickListener { activity?.startActivity(Intent(activity, NetworkSetupGuideActivity::class.java)) }
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        if (arguments == null) {
            showEmpty()
        } else {
            // A new presenter is built and bound to this view on every load, including each retry,
            // and the view must be set before the request is sent.
            mPresenter = TeacherPresenter()
            mPresenter.mView = this
            // A missing "TEACHER_ID" string makes the !! throw instead of showing the empty page.
            mPresenter.getTeacherInfo(arguments!!.getString("TEACHER_ID")!!)
        }
    }

    override fun onTeacherInfoResult(teacherInfo: TeacherInfo) {
        // A trimmed value of "0", so also " 0 ", hides the description and shows the empty page;
        // any other value fills all three rows.
        if ((teacherInfo.app_teacher_desc_show as CharSequence).trim().toString() == "0") {
            showEmpty()
        } else {
            beVisible(ll_info_layout)
            beVisible(rl_subject)
            beVisible(rl_grade)
            beVisible(rl_info)
            tv_subject.text = teacherInfo.app_teacher_subject
            tv_grade.text = teacherInfo.app_teacher_grade
            tv_info.text = teacherInfo.app_teacher_desc
        }
    }

    /**
     * 加载异常
     */
    override fun onError(msg: String) {
        // Hides the info rows and turns the placeholder into a network-error state, with a retry
        // button and a link to network setup.
        beGone(ll_info_layout)
        beGone(rl_subject)
        beGone(rl_grade)
        beGone(rl_info)
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        tipTextView.text = "网络未连接，请检查您的网络设置"
        tipBtn.text = "点击刷新"
        beVisible(tipBtn2)
    }

    /**
     * 展示空页面
     */
    private fun showEmpty() {
        // Unlike onError, this also hides the tip text and both buttons, so only the default image
        // remains and no retry is offered.
        beGone(ll_info_layout)
        beGone(rl_subject)
        beGone(rl_grade)
        beGone(rl_info)
        emptyImageView.setImageResource(R.drawable.icon_teacher_info_default)
        beGone(tipTextView)
        beGone(tipBtn)
        beGone(tipBtn2)
    }

}
