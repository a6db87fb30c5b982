/*
 * Shows the launch screen and, after a 3000 ms delay, opens the login screen and finishes itself.
 * At the same time it requests home data for the stored teacher id and "teach_type" preference,
 * but both callbacks leave the result unused. onDestroy removes the pending runnable, so a screen
 * closed early does not start login, and cancels the home-data request using the same id and type.
 */
package com.mellevia.teacher.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespIndex
import com.mellevia.teacher.interfaces.OnHomeDataInterface
import com.mellevia.teacher.utils.DataInterfaceCallbackUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.MyHandler
import retrofit2.Call

/**
 * 描述：启动页
 */
class LoadingActivity : Activity() {
    private var handler: MyHandler? = null
    private var runnable: Runnable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        initView()
        initData()
    }

    fun initView() {
        handler = MyHandler(this)
        runnable = object : Runnable {
            override fun run() {
                val intent = Intent(this@LoadingActivity, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
        // The delay is counted from when initView runs inside onCreate.
        handler?.postDelayed(runnable, 3000)
    }

    fun initData(){
        var teacherId = UserUtils.getTeacherId(this)
        DataInterfaceCallbackUtils.getHomeData(object :OnHomeDataInterface{
            override fun onHomeData(respIndex: RespIndex?) {

            }

            override fun onError(call: Call<Mobile<RespIndex>>?, t: Throwable?) {

            }
        }, teacherId,SPUtils.getStringPreference(this, "JRTeacherApp", "teach_type", "").toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        runnable?.let { handler?.removeCallbacks(it) }
        val teacherId = UserUtils.getTeacherId(this)
        // The cancel call uses the same teacher id and teach_type that initData sent.
        DataInterfaceCallbackUtils.homeDataCancle(teacherId,SPUtils.getStringPreference(this, "JRTeacherApp", "teach_type", "").toString())

    }
}
