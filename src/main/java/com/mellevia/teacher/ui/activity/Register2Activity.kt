/*
 * Second registration screen whose two buttons both start LoginActivity; the register button does
 * no registration of its own here.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.mellevia.teacher.R

import kotlinx.android.synthetic.main.activity_register2.*

class Register2Activity : BaseActivity() {
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_register2
    }

    override fun initView() {

    }

    override fun initListener() {
        tv_register.setOnClickListener(this)
        tv_toLogin.setOnClickListener(this)
    }

    override fun initData() {

    }

    // Neither branch finishes this activity, so pressing back on the login page returns to this
    // screen.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_register ->{
                startActivity(Intent(this,LoginActivity::class.java))
            }
            R.id.tv_toLogin ->{
                startActivity(Intent(this,LoginActivity::class.java))
            }
        }
    }
}
