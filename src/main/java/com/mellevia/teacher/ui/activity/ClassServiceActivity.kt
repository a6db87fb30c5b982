/*
 * Shows a static course-service screen whose title is set in code and whose back icon finishes the
 * activity; it loads no data.
 */
package com.mellevia.teacher.ui.activity

import android.os.Bundle
import android.view.View

import com.mellevia.teacher.R

import kotlinx.android.synthetic.main.activity_class_service.*

class ClassServiceActivity : BaseActivity() {
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_class_service
    }

    override fun initView() {
        tv_title.setText("课程服务")
    }

    override fun initListener() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
    }

    // Left empty because the back icon registers its own listener instead of routing through this
    // handler.
    override fun onClick(v: View?) {
    }
}
