/*
 * Shows one campus. The title and distance come from intent extras, the detail record is fetched
 * asynchronously, and success() fills the text views and banner once it arrives. Because campus
 * and app_campus_id stay null until then, the navigation, image and phone clicks do nothing or
 * show a toast before the response lands. BaseActivity calls initView, initListener and initData
 * in that order.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.model.LatLng
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespCampus
import com.mellevia.teacher.utils.NavigationUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.ImageView.RoundedImageView
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZHolderCreator

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CampusDestailActivity : BaseActivity() {
    private var campus: RespCampus? = null
    private var app_campus_id: String? = null
    private var app_area_id: String? = null
    private var campusId: String? = null
    private var campusName: String? = null
    private val images = ArrayList<String>()

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_campus_destail
    }

    override fun initView() {
        // Extras are read by key from the starting intent; initData needs campusId.
        campusId = intent.getStringExtra("campusId")
        campusName = intent.getStringExtra("campusName")
        val diatance = intent.getStringExtra("diatance")
        val tvDistance = findViewById<TextView>(R.id.tv_distance)
        tvDistance.text = diatance+"km"
        // An empty or missing name falls back to the fixed placeholder title.
        if (TextUtils.isEmpty(campusName)) {
            setTitle("样例分校")
        } else {
            setTitle(campusName!!)
        }
        isVisibleBack(true)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_campusImg).setImageResource(R.drawable.icon_location_over1)
        findViewById<RoundedImageView>(R.id.iv_image).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_phone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.areaLinearLayout).setOnClickListener { v ->
            var sourceLat: Double? = 0.0
            var sourceLng: Double? = 0.0
            // Navigation runs only when isNavigatValid is true. coordinate_y is used as latitude
            // and coordinate_x as longitude, so y=31.2, x=121.5 gives LatLng(31.2, 121.5).
            if (campus?.isNavigatValid == true) {
                sourceLat = campus!!.app_campus_coordinate_y?.toDouble()
                sourceLng = campus!!.app_campus_coordinate_x?.toDouble()
                NavigationUtils.showChooseMap(this@CampusDestailActivity, v, LatLng(sourceLat!!, sourceLng!!), campus?.app_campus_name?: "")
            }
        }
    }

    override fun initData() {
        val params = LinkedHashMap<String, String>()
        params["app_campus_id"] = campusId!!
        val body = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager().getCampusDetail(body).enqueue(object : Callback<Mobile<RespCampus>> {
            override fun onResponse(call: Call<Mobile<RespCampus>>, response: Response<Mobile<RespCampus>>) {
                // Only a body with non-null data is used; other responses are ignored silently,
                // and failures are only logged.
                if (response.body()?.data != null) {
                    campus = response.body()!!.data
                    success()
                }
            }

            override fun onFailure(call: Call<Mobile<RespCampus>>, t: Throwable?) {
                Log.e("tag",t?.message.toString())
            }
        })
    }

    private fun success() {
        app_campus_id = campus?.app_campus_id
        app_area_id = campus?.app_area_id
        findViewById<TextView>(R.id.tv_campusName).text = campus?.app_campus_name
        // Area name and street address are joined with no separator.
        findViewById<TextView>(R.id.tv_address).text = campus?.app_area_name + campus?.app_campus_address
        findViewById<TextView>(R.id.tv_phone).text = campus?.app_campus_tel
        // The description is parsed as HTML; orEmpty turns a null description into an empty
        // string.
        findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(campus?.app_campus_desc.orEmpty())
        // A null or empty banner list becomes a single empty entry, so the banner still has one
        // page.
        if (campus?.banner_img != null) {
            if (!campus?.banner_img!!.isEmpty())
                images.addAll(campus?.banner_img!!)
            else
                images.add("")
        } else {
            images.add("")
        }
        val mbanner = findViewById<MZBannerView>(R.id.mz_banner)
        mbanner.setPages(images, object : MZHolderCreator<MzBannerHolder> {
            override fun createViewHolder(): MzBannerHolder {
                return MzBannerHolder()
            }
        })
        mbanner.start()
    }


    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_image) {
            // app_campus_id is set only in success(), so this branch needs the detail to have
            // loaded. It then opens SearchResultActivity with the campus and area ids and closes
            // this screen.
            if (!app_campus_id.isNullOrEmpty()) {
                val intent = Intent(this, SearchResultActivity::class.java)
                intent.putExtra("app_campus_id", app_campus_id)
                intent.putExtra("app_area_id", app_area_id)
                startActivity(intent)
                finish()
            } else {
                ToastUtils.toastShowShort(this, "校区或区域id为空!请重试")
            }
        } else if (v?.id == R.id.tv_phone) {
            // The number dialled comes from telephoneNO, while tv_phone displays app_campus_tel.
            // ACTION_DIAL opens the dialer with the number filled in without placing the call;
            // errors from startActivity are caught and printed.
            val telephoneNO = campus?.telephoneNO
            if (telephoneNO.isNullOrEmpty()) {
                ToastUtils.toastShowShort(this, "电话号码为空")
            } else {
                val intent: Intent
                try {
                    intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:" + telephoneNO)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
