/*
 * Practice details screen that sets its title and routes taps: back finishes, and the
 * not-submitted row opens SubmitAnswerActivity.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.mellevia.teacher.R

import kotlinx.android.synthetic.main.activity_practice_details.*

class PracticeDetailsActivity : BaseActivity(){
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_practice_details
    }

    override fun initView() {
        tv_title.text = "练习详情"

    }

    override fun initListener() {
        iv_back.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        ll_noSubmitted.setOnClickListener(this)
    }

    override fun initData() {

    }

    // Taps on tv_right reach this method but change nothing.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back ->{
                finish()
            }
            R.id.tv_right ->{

            }
            R.id.ll_noSubmitted ->{
                startActivity(Intent(this,SubmitAnswerActivity::class.java))
            }
        }
    }
}
