/*
 * Shows one common problem's title and solution text, read from intent extras that
 * CommonProblemActivity writes under the same keys, and opens FeedbackActivity from the right
 * toolbar icon.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.mellevia.teacher.R

import kotlinx.android.synthetic.main.activity_common_problem_details.*

class CommonProblemDetailsActivity : BaseActivity() {
    private var commonProblemTitle: String? = null
    private var commonProblemSolve: String? = null

    override fun initView() {
        setTitle("常见问题")
        isVisibleBack(true)
        iv_right.setImageResource(R.drawable.icon_feed_back_right)
        iv_right.visibility = View.VISIBLE
        // getStringExtra returns null for a missing key, which leaves that TextView empty; these
        // key strings must match the ones the list screen puts.
        if (intent != null) {
            commonProblemTitle = intent?.getStringExtra("commonProblemTitle")
            commonProblemSolve = intent?.getStringExtra("commonProblemSolve")

            tv_commonTitle.text = commonProblemTitle
            tv_commonContent.text = commonProblemSolve
        }


    }

    override fun initListener() {

        iv_right.setOnClickListener(this)
    }

    // Nothing is loaded here; all content comes from the intent.
    override fun initData() {}

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_common_problem_details
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        //跳转到意见反馈页面
            R.id.iv_right -> startActivity(Intent(this, FeedbackActivity::class.java))
        }
    }
}
