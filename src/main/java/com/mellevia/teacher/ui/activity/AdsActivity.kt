/*
 * Shows a full-screen ad image with a skip button that counts down from 3 once per second, then
 * opens the main screen, or the login screen when no user is logged in. Tapping the image opens
 * the ad URL in WebViewActivity with share data and closes this screen. The countdown is a
 * Runnable that reposts itself on MyHandler until onDestroy removes it. onResume and onPause
 * toggle isResume so the automatic jump only happens while the screen is in front.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AdsBean
import com.mellevia.teacher.bean.ShareData
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.MyHandler
import kotlinx.android.synthetic.main.activity_ads.*

class AdsActivity : BaseActivity() {
    private var handler: MyHandler? = null
    // Seconds left on the skip button; it starts at 3 and the Runnable lowers it by one per tick.
    private var count = 3
    private var runable: Runnable? = null
    var isResume = true
    private lateinit var data: AdsBean

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_ads
    }

    override fun initView() {
        handler = MyHandler(this)
        // The cast throws if the "data" extra is missing or holds another type.
        data = intent.getSerializableExtra("data") as AdsBean
        Glide.with(this).load(data.app_ad_img).into(imageView)
        imageView.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", data.app_ad_url)
            intent.putExtra("title", "详情")
            // Fallback text fills a missing title or content, and an empty string replaces a
            // missing URL, so ShareData always gets non-null values for those three.
            intent.putExtra("KEY_SHARE_DATA",ShareData(data.app_ad_title?:"红包",data.app_ad_cont?:"内容",data.app_ad_thumb,data.app_ad_url?:""))
            intent.putExtra("isStartMain", true)
            startActivity(intent)
            // Finishing here keeps back from returning to the ad.
            finish()
        }
       tvTime.text = "${count}跳过"
        // Countdown: ticks once per second and opens the main screen when it runs out
        runable = Runnable {
            // count starts at 3, so this fires on the third tick, about 3 s in. If the screen was
            // paused first, the jump happens on the first tick after it resumes.
            if (count <= 1&&isResume){
                gotoMainAct()
            }
           // The label shows 3跳过, then 2跳过, then 1跳过. After that count keeps falling below 1 while
           // the label stays put.
           count -= 1
            if (count > 0){
                tvTime.text = "${count}跳过"
            }
            // The Runnable reposts itself every time, so ticks keep coming until onDestroy removes
            // it.
            handler?.postDelayed(runable,1000)
        }
       handler?.postDelayed(runable,1000)
        tvTime.setOnClickListener {
            gotoMainAct()
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending tick so the Runnable doesn't run on a destroyed screen.
        handler?.removeCallbacks(runable)
    }

    private fun gotoMainAct() {
        if (!UserUtils.isLogin(this)) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // The ad screen is closed after either start, so back from the next screen does not come
        // back to it.
        finish()
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun onClick(v: View) {

    }

}
