/*
 * Builds an about screen: it scales a banner image to the screen width, fetches the user-agreement
 * link from the server, and handles taps on its rows. The click handler and the network callback
 * share one piece of state, the agreement URL in register. The phone row either opens the dialer
 * at once or requests CALL_PHONE, and onRequestPermissionsResult then opens the dialer once the
 * permission is granted.
 */
package com.mellevia.teacher.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.PrivacyPolicyBean
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AboutUsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Agreement URL; stays null until getPrivacyPolicy answers with code 200 and non-null data.
     */
    private var register: String? = null

    private var viewHeight = 0f
    /**
     * Tags the CALL_PHONE request so onRequestPermissionsResult can recognise its answer.
     */
    private var REQUEST_CODE = 1000

    @SuppressLint("SetTextI18n")
    override fun initView() {

        findViewById<RelativeLayout>(R.id.ll_website).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_tell).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initListener() {
        val wm = windowManager
        val display = wm.defaultDisplay
        val width = display.width
        // Target width is the display width minus the pixel value DensityUtils.dp2px returns for
        // 30 dp.
        val viewWidth = width - DensityUtils.dp2px(30f)
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_about)
        // Scale the image to the available width, keeping its aspect ratio
        val viewHeight = (bitmap.height * (viewWidth / (bitmap.width * 1.0f))).toInt()
        // The 1.0f forces float division. For example, a 750x400 bitmap and a 990 px target give a
        // ratio of 1.32 and a height of 528. Integer division would give a ratio of 1 and keep a
        // height of 400. Passing false scales without filtering.
        val newBM = Bitmap.createScaledBitmap(
            bitmap,
            viewWidth,
            viewHeight,
            false
        )

        findViewById<ImageView>(R.id.aboutImage).setImageBitmap(newBM)
    }


    override fun initData() {
        getData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.ll_website -> {

            }
            R.id.rl_agreement -> {
                // Taps are ignored until the server response has filled register.
                if (register != null) {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("url", register)
                    intent.putExtra("title", "用户协议")
                    startActivity(intent)
                }
            }

            R.id.rl_tell -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    val launch = Intent(Intent.ACTION_DIAL)
                    launch.data = Uri.parse("tel:" + "400-555-0100")
                    startActivity(launch)

                } else {

                    // The result arrives asynchronously in onRequestPermissionsResult, which opens
                    // the dialer if the permission is granted.
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE)


                }
            }
        }
    }

    private fun getData() {
        HttpUtils.getApiManager().getPrivacyPolicy()
            .enqueue(object :
                Callback<Mobile<PrivacyPolicyBean>> {
                override fun onResponse(call: Call<Mobile<PrivacyPolicyBean>>,
                                        response: Response<Mobile<PrivacyPolicyBean>>?) {
                    if (response != null) {
                        // Only code 200 stores the URL. Any other code shows the server message,
                        // or an empty string when there is none.
                        if (response.body()?.code == 200) {
                            val data1 = response.body()?.data
                            if (data1 != null) {
                                register = data1.register
                            }
                        } else {
                            ToastUtils.toastShowShort(this@AboutUsActivity,
                                response?.body()?.message ?: "")
                        }
                    } else {
                        // When response is null, the safe calls leave nothing to show, so the
                        // elvis yields an empty message.
                        ToastUtils.toastShowShort(this@AboutUsActivity,response?.body()?.message ?: "")
                    }



                }

                // A failed request leaves register null, so the agreement row stays inactive.
                override fun onFailure(call: Call<Mobile<PrivacyPolicyBean>>, t: Throwable) {
                }


            })


    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // An empty result array, as when the request is cancelled, falls through to the toast.
            // So does a denial, or a first entry that is not CALL_PHONE.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                val launch = Intent(Intent.ACTION_DIAL)
                launch.data = Uri.parse("tel:" + "400-555-0100")
                startActivity(launch)
            } else {
                ToastUtils.toastShowShort(this,"请到应用设置允许拨打电话权限")
            }
        }
    }

    /**
     * Supplies the layout resource id for BaseActivity to use instead of setting the content view
     * here.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_about_us
    }


}
