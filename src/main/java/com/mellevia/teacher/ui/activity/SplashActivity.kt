/*
 * Shows the splash layout for 2 seconds, then routes the user. The boolean "isFirstInstall" in the
 * "mellevia" preferences decides the route. When it is false or unset, GuidePageActivity opens.
 * When it is true, ads are fetched at once and cached as JSON under "ADS_LIST" in "JRTeacherApp".
 * After the delay, getAds reads that cache and opens AdsActivity, LoginActivity or MainActivity.
 * The cache is read at that moment, so a fetch still running after 2 seconds leaves the previously
 * cached list in use. Pending handler callbacks are cleared in onDestroy.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.AdsBean
import com.mellevia.teacher.feture.home.HomeProvider
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.MyHandler

class SplashActivity : BaseActivity() {

    private lateinit var mHomeProvider: HomeProvider
    val handler = MyHandler(this)
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
        mHomeProvider = HomeProvider()
        // Defaults to false, so a missing key leads to the guide page.
        val first_install = SPUtils.getBooleanPreference(this, "mellevia", "isFirstInstall", false)
        if(first_install)
            mHomeProvider.getAds({
                val json = Gson().toJson(it)
                // The whole fetched list is stored as JSON, and getAds decodes it back as
                // List<AdsBean>.
                SPUtils.setStringPreferences(this,"JRTeacherApp","ADS_LIST",json)
            }, {

            })
        handler.postDelayed({
            run {
                if(first_install) {
                    getAds()
                } else {
                    startActivity(Intent(this, GuidePageActivity::class.java))
                    finish()
                }
            }
        }, 2000)
    }

    private fun getAds() {
        val json = SPUtils.getStringPreference(this,"JRTeacherApp","ADS_LIST","")
        // With no cached ads, routing goes straight to login or main.
        if (json.isNullOrEmpty()) {
            gotoMainAct()
        }else{
            val bean = Gson().fromJson<List<AdsBean>>(json, object : TypeToken<List<AdsBean>>() {}.type)
            if (bean.isNullOrEmpty()){
                gotoMainAct()
            }else{
                // Only the first ad is used, and it is shown only when app_ad_is_show is exactly
                // "1".
                val ads = bean[0]
                if (ads.app_ad_is_show == "1"){
                    val intent = Intent(this,AdsActivity::class.java)
                    // The whole AdsBean goes as the "data" extra, so AdsActivity gets the ad
                    // itself rather than the cache.
                    intent.putExtra("data",ads)
                    startActivity(intent)
                    finish()
                }else{
                    gotoMainAct()
                }
            }
        }

    }

    private fun gotoMainAct() {
        // Each branch opens exactly one screen, and finish then removes the splash from the back
        // stack.
        if (!UserUtils.isLogin(this)) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }


    override fun onClick(v: View?) {
    }

    override fun initListener() {
    }

    override fun initView() {
    }

    override fun onDestroy() {
        // Drops the pending 2-second navigation so it cannot start another activity after this one
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
