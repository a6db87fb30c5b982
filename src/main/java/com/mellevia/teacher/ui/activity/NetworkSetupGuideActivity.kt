/*
 * Shows a static network-check guide screen whose title is set in code and whose back icon closes
 * the activity; onCreate sets the layout before calling initView and initListeners because both
 * touch its views.
 */
package com.mellevia.teacher.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.mellevia.teacher.R

import kotlinx.android.synthetic.main.activity_network_setup_guide_layout.*

class NetworkSetupGuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_setup_guide_layout)
        initView()
        initListeners()
    }

    private fun initView() {
        tv_title.text = "检查网络"
    }

    private fun initListeners() {
        iv_back.setOnClickListener {
            finish()
        }
    }
}
