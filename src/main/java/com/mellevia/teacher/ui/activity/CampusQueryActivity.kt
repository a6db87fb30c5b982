/*
 * Shows a list of campuses that can be filtered by area, with a collapsing header whose toolbar
 * fades between a white and a dark style as it scrolls. On create it asks for the campus list of
 * every area and for the area list, and it starts location when coarse location is granted. Each
 * campus request sends the chosen area id plus the current coordinates from JRApplication, or
 * fixed fallback coordinates when none are known. The first location event triggers one more
 * campus request for the area then picked. EventBus registration is tied to onStart/onStop and is
 * also dropped after that first event. Picking an area in the popup updates the checked flags in
 * areaList and refetches.
 */
package com.mellevia.teacher.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.design.widget.AppBarLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.mellevia.teacher.JRApplication
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespArea
import com.mellevia.teacher.bean.RespCampus
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.CampusQueryAdapter
import com.mellevia.teacher.utils.LocationFailEvent
import com.mellevia.teacher.utils.LocationLatLonEvent
import com.mellevia.teacher.utils.MapUtils
import com.mellevia.teacher.utils.RomUtil
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.popwindow.CampusQueryPopWindow

import kotlinx.android.synthetic.main.activity_campus_query.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import razerdp.basepopup.BasePopupWindow

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 校区查询
 */
class CampusQueryActivity : AppCompatActivity(), AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Only read through null-safe calls, so a refresh or notify here does nothing while it is
     * null.
     */
    private var areaAdapter: BaseRecyclerAdapter<RespArea>? = null
    private var campusAdapter: CampusQueryAdapter? = null
    private var popWindow: CampusQueryPopWindow? = null
    /**
     * Replaced as a whole by each successful campus response; it starts empty, so the list shows
     * nothing until the first reply.
     */
    private var campusList: List<RespCampus> = mutableListOf<RespCampus>()
    /**
     * Stays empty until a 200 area response with at least one entry arrives; popup positions index
     * into this list, and its checked flags mark the selected area.
     */
    private var areaList: List<RespArea> = mutableListOf<RespArea>()
    /**
     * Set by the first location event so that later events do not trigger another campus request.
     */
    private var isGetLocationChanged = false
    private var mMapUtils: MapUtils? = null
    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own permission request.
     */
    private var REQUEST_CODE = 10000

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber is registered twice; the check matters because
        // onLocationChanged may already have unregistered it before onStop runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any synthetic view access below, because those views are looked up in
        // this layout.
        setContentView(R.layout.activity_campus_query)
        initBg()
        setStatusBarColorRes(R.color.color_11a665, false)
        setToolBar()
        mMapUtils = MapUtils()
        rv_campus.layoutManager = LinearLayoutManager(this@CampusQueryActivity, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the still-empty campusList; later data arrives through refresh, not
        // through this reference.
        campusAdapter = CampusQueryAdapter(campusList, R.layout.item_campus, this@CampusQueryActivity)
        rv_campus.adapter = campusAdapter
        ll_nearby.setOnClickListener(this)

        //动态申请定位权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Already granted, so location starts at once; otherwise it waits for
            // onRequestPermissionsResult.
            mMapUtils?.getClientOption(this)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_CODE)
        }
        // Retry reloads the areas when they failed, else the campuses of the area last picked.
        tipBtn.setOnClickListener {
            if (areaList.isEmpty()) initData() else getCampus(checkedAreaId())
        }
        tipBtn2.setOnClickListener { 
            startActivity(Intent(this,NetworkSetupGuideActivity::class.java))
        }
        // Runs whatever the permission state, so the first campus request uses the fallback
        // coordinates unless JRApplication already holds a location.
        initData()
    }

    private fun setToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        toolbar.title = ""
        tv_title.text = "校区查询"
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Worked example with a total scroll range of 200 (half 100, integer division):
                // offset 40 gives toolbar and icon alpha (100-40)/100 = 0.6 with white icons;
                // offset 150 gives (150-100)/100 = 0.5 with black icons. The toolbar background
                // alpha is offset/range, here 0.2 and 0.75.
                var offset = Math.abs(verticalOffset)
                toolbar.setBackgroundColor(changeAlpha(resources.getColor(R.color.color_ffffff), Math.abs(1f * verticalOffset) / appBarLayout.getTotalScrollRange()))
                // At exactly half the range neither branch runs, so the icons and alphas from the
                // previous call stay in place.
                if (offset < appBarLayout.getTotalScrollRange() / 2) {
                    iv_back.setImageDrawable(resources.getDrawable(R.drawable.icon_back_white))
                    tv_title.setTextColor(resources.getColor(R.color.color_ffffff))
                    iv_location.setAlpha((appBarLayout.getTotalScrollRange() / 2 - offset * 1f) / (appBarLayout.getTotalScrollRange() / 2))
                    iv_location.setImageDrawable(resources.getDrawable(R.drawable.icon_location_white))
                    toolbar.setAlpha((appBarLayout.getTotalScrollRange() / 2 - offset * 1f) / (appBarLayout.getTotalScrollRange() / 2))
                } else if (offset > appBarLayout.getTotalScrollRange() / 2) {
                    iv_back.setImageDrawable(resources.getDrawable(R.drawable.icon_back))
                    tv_title.setTextColor(resources.getColor(R.color.color_000000))
                    var v = (offset - appBarLayout.getTotalScrollRange() / 2) * 1f / (appBarLayout.getTotalScrollRange() / 2)
                    iv_location.setImageDrawable(resources.getDrawable(R.drawable.icon_location_black))
                    toolbar.setAlpha(v)
                    iv_location.setAlpha(v)
                }
            }
        })
        iv_location.setOnClickListener {
            startActivity(Intent(this@CampusQueryActivity, MapActivity::class.java))
        }
        iv_back.setOnClickListener { finish() }
    }

    /**
     * * 设置argb中的alpha通道值
     * *
     * * @param color       要处理的颜色值
     * * @param fraction    透明度0-1
     * * @return  返回处理后的颜色值
     */
    private fun changeAlpha(color: Int, fraction: Float): Int {
        // Keeps only the scaled alpha of the input and always returns white; for example, an alpha
        // of 255 with a fraction of 0.75 gives 191 (the decimal part is dropped).
        return Color.argb((Color.alpha(color) * fraction).toInt(), 255, 255, 255)//设置透明度
    }

    /**
     * 通过ColorRes的id设置状态栏的颜色
     *
     * @param colorRes
     */
    private fun setStatusBarColorRes(@ColorRes colorRes: Int, isBgLight: Boolean) {
        setStatusBarColor(resources.getColor(colorRes), isBgLight)
    }

    /**
     * 修改状态栏的颜色
     *
     * @param colorValue 16进制颜色值
     * @param isBgLight  colour的深浅，如果较浅设为true，字体和icon会显示黑色；false字体和icon会显示白色
     */
    private fun setStatusBarColor(colorValue: Int, isBgLight: Boolean) {
        // Below API 23 neither the status bar colour nor its icon style is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            if (window != null) {
                window.statusBarColor = colorValue
                val decorView: View = window.decorView
                var vis = decorView.systemUiVisibility

                // Sets or clears only the light-status-bar bit and leaves the other system UI
                // flags as they were.
                vis = if (isBgLight)
                    vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else
                    vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                decorView.systemUiVisibility = vis
                setStatusBarFontColor(isBgLight)
            }
        }
    }

    /**
     * 设置状态栏深色浅色切换
     */
    private fun setStatusBarFontColor(isFontDark: Boolean) {
        if (RomUtil.instance.isMiui) {
            // Maps to the MIUI modes documented below: 3 for dark text, 2 for light text; on other
            // ROMs the standard flag above is the only change.
            setMiuiStatusBarFontColor(if (isFontDark) 3 else 2)
        }
    }

    /**
     * 设置miui状态栏字体颜色
     *
     * @param mode ：0，状态栏透明；1，状态栏透明且深色字体；2，状态栏浅色字体；3，状态栏深色字体
     * @return
     */
    private fun setMiuiStatusBarFontColor(mode: Int): Boolean {
        if (!RomUtil.instance.isMiui) {
            return false
        }
        val window = window
        // The MIUI flag constants and setExtraFlags are reached by reflection; on a ROM without
        // them the lookup throws, the trace is printed and false is returned.
        val clazz = window.javaClass
        try {
            var darkModeFlag = 0
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT")
            val intTransparent = field.getInt(layoutParams)
            val field2 = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            darkModeFlag = field2.getInt(layoutParams)
            val method = clazz.getMethod("setExtraFlags", Int::class.java, Int::class.java)
            when (mode) {
                0 -> method.invoke(window, intTransparent, intTransparent)
                1 -> method.invoke(window, darkModeFlag or intTransparent, darkModeFlag or intTransparent)
                // Modes 2 and 3 both pass darkModeFlag as the second argument and differ only in
                // the first: 0 for light text, the flag itself for dark text.
                2 -> method.invoke(window, 0, darkModeFlag)
                3 -> method.invoke(window, darkModeFlag, darkModeFlag)
                else -> return false
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    private fun initData() {
        // Campuses for every area are requested at once, without waiting for the area list.
        getCampus("")
        // A failed area request shows a toast. areaList then stays empty, so the popup has no
        // entries.
        HttpUtils.getApiManager().getArea().enqueue(object : Callback<Mobile<List<RespArea>>> {
            override fun onFailure(call: Call<Mobile<List<RespArea>>>?, t: Throwable?) {
                ToastUtils.toastShowLong(this@CampusQueryActivity, "网络连接失败")
            }

            override fun onResponse(call: Call<Mobile<List<RespArea>>>?, response: Response<Mobile<List<RespArea>>>?) {
                response?.let {
                    if (response.body()?.code == 200) {
                        if (response.body()?.data != null) {
                            // A 200 reply with an empty or null list leaves areaList as it was.
                            if (response.body()?.data!!.size > 0) {
                                areaList = response.body()?.data ?: throw NullPointerException()
                                if (areaList != null && areaList.size > 0)
                                    // Marks the first entry, the every-area choice, as selected,
                                    // which matches the campus request made above with "".
                                    areaList[0].checked = true
                                areaAdapter?.refresh(areaList)
                            }
                        }
                    }
                }
            }
        })
    }

    /** The area picked in the popup; the first entry, or none, is every area (""). */
    private fun checkedAreaId(): String {
        val checked = areaList.indexOfFirst { it.checked }
        return if (checked <= 0) "" else areaList[checked].area_id ?: ""
    }

    private fun getCampus(areaId: String) {
        // Both branches make the same call; getCampusData itself chooses the coordinates.
        if (JRApplication.getInstance().longitude != null && JRApplication.getInstance().latitude != null) {
            getCampusData(areaId)
        } else {
            getCampusData(areaId)
        }
    }

    private fun getCampusData(areaId: String) {
        // Insertion order is kept, so the request body lists area_id, then longitude, then
        // latitude.
        val map = linkedMapOf(
                "area_id" to areaId
        )
        if (JRApplication.getInstance().longitude == null || JRApplication.getInstance().latitude == null) {
            map["longitude"] = "116.38"
            map["latitude"] = "39.90"
        } else {
            map["longitude"] = JRApplication.getInstance().longitude!!.toString()
            map["latitude"] = JRApplication.getInstance().latitude!!.toString()
        }
        val requestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().getCampus(requestBody).enqueue(object : Callback<Mobile<List<RespCampus>>> {
            override fun onFailure(call: Call<Mobile<List<RespCampus>>>?, t: Throwable?) {
                ToastUtils.toastShowLong(this@CampusQueryActivity, "网络连接失败")
                showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络", "点击刷新")
            }

            override fun onResponse(call: Call<Mobile<List<RespCampus>>>?, response: Response<Mobile<List<RespCampus>>>?) {
                response?.let {
                    // Only code 200 counts as success; a null response or body, or any other code,
                    // falls through to the toast and the empty view below.
                    if (response.body()?.code == 200) {
                        showContent()
                        if (response.body()?.data != null) {
                            // A 200 reply with null data hides the empty view but keeps the
                            // previous list on screen.
                            campusList = response.body()?.data ?: throw NullPointerException()
                            campusAdapter?.refresh(campusList)
                        }
                        // Because let is inline, this returns from onResponse itself and skips the
                        // error path below.
                        return
                    }
                }
                ToastUtils.toastShowLong(this@CampusQueryActivity, "网络连接失败")
                showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络", "点击刷新")
            }
        })

    }


    private fun showContent() {
        emptyLayout.beGone()
    }

    private fun showEmpty(res: Int, tip: String, btnStr: String) {
        emptyLayout.beVisible()
        emptyImageView.setImageResource(res)
        tipTextView.text = tip
        tipBtn.text = btnStr
    }

    /**
     * Only ll_nearby gets this listener in onCreate; the iv_map case is reached only if some other
     * code registers it.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_map -> {
                startActivity(Intent(this, MapActivity::class.java))
            }
            R.id.ll_nearby -> {
                // Up arrow and accent colour while the popup is open; the popup's dismiss listener
                // restores the down arrow and grey text.
                tv_campusTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                tv_campusTitle.setTextColor(resources.getColor(R.color.color_11a665))
                showNearbyPopupWindow()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes areaList directly, since the popup is built from that same list.
        val areaBean = areaList[position]
        val areaId = areaBean.area_id
        // An entry with a null area_id is ignored: the popup stays open and nothing is fetched.
        areaId?.let {
            popWindow?.dismiss()
            tv_campusTitle.text = areaBean.area_name
            setStatus(position)
            // Position 0 is the every-area entry, so it sends "" rather than its own id.
            getCampus(if (position == 0) "" else areaId)
        }
    }

    private fun showNearbyPopupWindow() {
        // A new popup is built on each click from the current areaList, so areas that arrive later
        // show up the next time it is opened.
        popWindow = CampusQueryPopWindow(this@CampusQueryActivity, areaList)
        popWindow!!.setOnItemClickListener(this)
        popWindow!!.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                tv_campusTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
                tv_campusTitle.setTextColor(ContextCompat.getColor(this@CampusQueryActivity, R.color.color_333333))
            }
        })
        popWindow!!.showPopupWindow(ll_nearby)
    }

    /**
     * Keeps exactly one checked entry, the one at position; an out-of-range position clears them
     * all.
     */
    private fun setStatus(position: Int) {
        if (areaList.size > 0) {
            for (i in 0 until areaList.size) {
                if (position == i) {
                    areaList[i].checked = true
                } else {
                    areaList[i].checked = false
                }
            }
            areaAdapter?.notifyDataSetChanged()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A denial or an unrelated request code leaves location off, so campus requests keep using
        // the fallback coordinates.
        if (requestCode == REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION) {
            mMapUtils?.getClientOption(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart; location is stopped too while the activity is
        // not visible.
        EventBus.getDefault().unregister(this)
        mMapUtils?.stopLocation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(event: LocationLatLonEvent) {
        // The event's contents are not read; getCampusData takes the coordinates from
        // JRApplication.
        if (!isGetLocationChanged) {
            isGetLocationChanged = true
            getCampusData(checkedAreaId())
        }
        // Unregisters after the first fix, so later location events are not delivered here until
        // onStart registers again.
        EventBus.getDefault().unregister(this)
        mMapUtils?.stopLocation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationFailed(event: LocationFailEvent) {
        // Only shows the failure text; campus data already on screen is kept.
        errInfoTextView.text = event.msg
    }

    private fun initBg() {
        val bmp = BitmapFactory.decodeResource(resources, R.drawable.icon_campus_bg)
        val width = bmp.width
        val height = bmp.height

        val wm = windowManager
        val display = wm.defaultDisplay

        // Scales the logo height to keep the bitmap's aspect ratio at full display width: a
        // 750×400 image on a 1080-pixel-wide display gives 400/750×1080 = 576.
        val realHeight = height.toFloat() / width * display.width
        logo.layoutParams.height = realHeight.toInt()

    }

}
