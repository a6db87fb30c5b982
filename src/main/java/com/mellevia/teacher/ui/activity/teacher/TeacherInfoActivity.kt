/*
 * Shows a single field of the logged-in teacher's profile: the description, subject or grade,
 * chosen by the TYPE extra. The screen's title and label also come from the intent. The presenter
 * fetches the info for the teacher ID stored by UserUtils. onTeacherInfoResult then picks the
 * field matching the type and shows it, or a fixed placeholder when that field is empty.
 */
package com.mellevia.teacher.ui.activity.teacher

import android.os.Bundle

import com.mellevia.teacher.R
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.presenter.teacher.TeacherPresenter
import com.mellevia.teacher.presenter.teacher.view.ITeacherView
import com.mellevia.teacher.ui.activity.base.BaseMVPActivity
import com.mellevia.teacher.utils.UserUtils
import kotlinx.android.synthetic.main.activity_teacher_info_layout.*

// 老师基本信息界面
class TeacherInfoActivity : BaseMVPActivity<TeacherPresenter>(), ITeacherView {



    // Expected to hold one of TYPE_DESC, TYPE_SUBJECT or TYPE_GRADE; it selects which field of the
    // result is displayed.
    private lateinit var type: String
    private lateinit var title: String
    private lateinit var label: String
    companion object {
        const val TYPE = "TYPE"
        const val TITLE = "TITLE"
        const val LABEL = "LABEL"

        const val TYPE_DESC = "TYPE_DESC"
        const val TYPE_SUBJECT = "TYPE_SUBJECT"
        const val TYPE_GRADE = "TYPE_GRADE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_info_layout)

        title = intent.getStringExtra(TITLE)
        label = intent.getStringExtra(LABEL)
        type = intent.getStringExtra(TYPE)
        initView()
        initListeners()
        // The presenter gets this activity as its view before the request, so the result can come
        // back here.
        mPresenter = TeacherPresenter()
        mPresenter.mView = this
        mPresenter.getTeacherInfo(UserUtils.getTeacherId(this))
    }

    private fun initView() {
        tv_title.text = title
        tv_label.text = label
    }

    private lateinit var content: String

    // Only the field matching type is copied into content; the rest of the teacher info is
    // ignored.
    override fun onTeacherInfoResult(teacherInfo: TeacherInfo) {
        when (type) {
            TYPE_DESC -> content = teacherInfo.app_teacher_desc

            TYPE_SUBJECT -> content = teacherInfo.app_teacher_subject

            TYPE_GRADE -> content = teacherInfo.app_teacher_grade
        }
        // An empty field shows the placeholder text instead of a blank line.
        if (content.isNotEmpty()) {
            tv_content.text = content
        } else {
            tv_content.text = "未完善"
        }
    }

    private fun initListeners() {
        iv_back.setOnClickListener {
            finish()
        }
    }
}
