/*
 * Shows campus locations as markers on an AMap map view and lets the user pick a map app to
 * navigate to one. initView passes the saved bundle to the map view and takes its AMap.
 * initListener sets the location dot and the camera-follow behaviour. initData asks the server for
 * campus coordinates near the app's stored position, or near a fixed fallback point. The response
 * fills listDatas and latlngList, and addMaker turns them into markers. The activity's lifecycle
 * callbacks are forwarded to the map view.
 */
package com.mellevia.teacher.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.mellevia.teacher.JRApplication
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CoordinatesBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.ui.adapter.WindowAdapter
import com.mellevia.teacher.utils.MapUtils
import com.mellevia.teacher.utils.NavigationUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.MyHandler
import kotlinx.android.synthetic.main.activity_map.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapActivity : BaseActivity(), AMap.OnInfoWindowClickListener {

    private var savedInstanceState: Bundle? = null
    /**
     * Keeps the bundle so initView can hand it to map.onCreate, then returns the layout id.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        this.savedInstanceState = savedInstanceState
        return R.layout.activity_map
    }

    var mHandler: MyHandler? = null


    override fun initView() {
        setTitle("校区查询")
        isVisibleBack(true)
        mHandler = MyHandler(this)
        // The map view needs its onCreate with the saved bundle before its map is taken and used;
        // the lifecycle overrides at the end forward the rest of the lifecycle the same way.
        map.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = map.map
        }
    }

    private var aMap: AMap? = null
    private var mlocationClient: AMapLocationClient? = null
    private var myLocationStyle: MyLocationStyle? = null
    private val latlngList = mutableListOf<LatLng>()
    private val listDatas = mutableListOf<CoordinatesBean>()

    private var REQUEST_CODE = 10000

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {

            REQUEST_CODE -> {

                // Only the first entry is checked. An empty result, a denial, or a first
                // permission other than coarse location all end in the "open location permission
                // in settings" toast.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED || permissions[0] != Manifest.permission.ACCESS_COARSE_LOCATION) {
                    //没有授权
                    ToastUtils.toastShowShort(this, "请到设置页面打开定位权限")
                } else {
                    // After the client option is set, the coordinates come from the application's
                    // stored values, not from this call; if either is null, no request is sent.
                    MapUtils().getClientOption(this)

                    val lat = JRApplication.instance.latitude
                    val lng = JRApplication.instance.longitude

                    if (lat != null && lng != null) {
                        getMapDatas(lat, lng)
                    } else {
                        ToastUtils.toastShowShort(this, "定位失败 请重新进入该页面")

                    }

                }
            }
        }
    }

    override fun initListener() {

        initStyle()
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(12f))
        aMap?.setOnMapLoadedListener {
            // Camera following is set up one second after the map finishes loading, posted through
            // mHandler.
            mHandler?.postDelayed({ initCenterPosition() }, 1000)
        }

    }

    private fun initStyle() {
        // 定位蓝点样式
        myLocationStyle = MyLocationStyle()
        myLocationStyle?.myLocationType(5)
        aMap?.myLocationStyle = myLocationStyle
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        // Turns on the location dot and hides the built-in locate button, so the camera is moved
        // only by the listener in initCenterPosition.
        aMap?.isMyLocationEnabled = true
    }


    /**
     * Starts true and is set to false on the first map touch; nothing sets it back, so after one
     * touch location updates stop moving the camera.
     */
    private var followMove = true
    /**
     * 获取中心点
     */
    internal fun initCenterPosition() {
        aMap?.setOnMapTouchListener {
            //第一次点击地图移动，停止跟随移动
            if (followMove) {
                followMove = false
            }
        }

        aMap?.setOnMyLocationChangeListener { location ->
            //获取 中心经纬度
            if (followMove) {
                Log.e("ssssss", "${location.latitude}   ${location.longitude}")

                val changeLatlng = LatLng(location.latitude, location.longitude)
                // A fix whose latitude is exactly 0.0 is ignored, so the camera is not sent to the
                // equator.
                if (location.latitude != 0.0) {
                    aMap?.animateCamera(CameraUpdateFactory.newLatLng(changeLatlng))
                }

            }
        }

    }

    override fun initData() {

        var lat = JRApplication.instance.latitude
        // Each coordinate falls back on its own. For example, a stored latitude of 31.2 with a
        // null longitude sends 31.2 and 116.38.
        if (lat == null) {
            lat = 39.9
        }
        var lng = JRApplication.instance.longitude
        if (lng == null) {
            lng = 116.38
        }
        getMapDatas(lat, lng)
    }


    override fun onClick(v: View?) {

    }


    private fun getMapDatas(lat: Double, lng: Double) {

        // Both coordinates go in as strings under "longitude" and "latitude" in the request body.
        val map = mutableMapOf<String, String>()
        map["longitude"] = lng.toString()
        map["latitude"] = lat.toString()
        val body = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager()
                .getCoordinates(body)
                .enqueue(object : Callback<Mobile<List<CoordinatesBean>>> {
                    override fun onResponse(call: Call<Mobile<List<CoordinatesBean>>>?, response: Response<Mobile<List<CoordinatesBean>>>?) {

                        // Only a non-null body with code 200 adds markers. Anything else shows the
                        // server message, or an empty toast when there is no body.
                        if (response != null && response.body() != null && response.body()?.code == 200) {
                            initCoordinates(response.body()?.data)
                        } else {
                            ToastUtils.toastShowShort(this@MapActivity, response?.body()?.message ?: "")
                        }
                    }

                    // A network failure shows a short message and adds no markers.
                    override fun onFailure(call: Call<Mobile<List<CoordinatesBean>>>?, t: Throwable?) {
                        ToastUtils.toastShowShort(this@MapActivity, "网络请求失败，请稍后重试")
                    }

                })
    }

    private fun initCoordinates(data: List<CoordinatesBean>?) {

        data?.let {
            // New items are appended to listDatas, and the loop walks the whole list. Each item
            // that passes isLngLatValid gives one position, with app_campus_coordinate_y as
            // latitude and app_campus_coordinate_x as longitude.
            listDatas.addAll(data)
            if (listDatas.size > 0) {
                for (item in listDatas) {

                    if (item.isLngLatValid) {
                        latlngList.add(LatLng(item.app_campus_coordinate_y!!.toDouble(), item.app_campus_coordinate_x!!.toDouble()))
                    }

                }

            }
            addMaker(latlngList)
        }

    }

    private fun addMaker(latitudeList: List<LatLng>) {
        val latlngListSize = latitudeList.size
        // Uses the same isLngLatValid filter over the same listDatas as initCoordinates, so index
        // i here lines up with the i-th position built there.
        val validDatas = listDatas.filter { it.isLngLatValid }
        for (i in 0 until latlngListSize) {
            // Marker i takes its title and snippet from the i-th valid item of listDatas, matched by position.
            aMap?.addMarker(MarkerOptions().position(latitudeList[i])
                    .title(validDatas[i].app_area_name).snippet(validDatas[i].app_campus_address)
                    .draggable(false).setFlat(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.icon_location_over))))
        }
        // The info window adapter and the marker click listener are two separate WindowAdapter
        // instances. Taps on an info window come back to onInfoWindowClick.
        aMap?.setInfoWindowAdapter(WindowAdapter(this@MapActivity))
        aMap?.setOnInfoWindowClickListener(this@MapActivity)
        aMap?.setOnMarkerClickListener(WindowAdapter(this@MapActivity))

    }

    override fun onInfoWindowClick(p0: Marker?) {
        val lat = p0?.position?.latitude
        val lng = p0?.position?.longitude
        if (lat != null && lng != null) {
            // Navigates to the marker's own position with an empty destination name, and anchors
            // the map chooser to ll_parent.
            NavigationUtils.showChooseMap(this, ll_parent, LatLng(lat, lng), "")
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()

        // mlocationClient is never assigned in this class, so this call only has an effect if
        // something else sets it.
        mlocationClient?.stopLocation()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()

    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map view writes its state into outState. On recreation that bundle reaches
        // setContentView and then map.onCreate in initView.
        map.onSaveInstanceState(outState)
    }


}
