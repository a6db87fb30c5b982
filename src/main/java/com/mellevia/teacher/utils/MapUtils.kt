/*
 * Runs an AMap location request and reports the outcome over EventBus. getClientOption sets
 * high-accuracy mode with a 2000 ms interval, registers this object as listener and starts the
 * client. onLocationChanged stores a successful fix on the JRApplication instance, stops and
 * releases the client, then posts LocationLatLonEvent. A failed fix posts LocationFailEvent and
 * leaves the client running, so it tries again at the next interval. buildNotification builds a
 * "running in background" notification and creates its channel on Android O and later.
 */
package com.mellevia.teacher.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.MyLocationStyle
import com.mellevia.teacher.JRApplication
import com.mellevia.teacher.R

import org.greenrobot.eventbus.EventBus

/**
 * Holds one location client and option; the option is reused across getClientOption calls,
 * and the client is released on stop and created again on the next start.
 */
class MapUtils : AMapLocationListener {

    protected var mlocationClient: AMapLocationClient? = null
    protected var mLocationOption: AMapLocationClientOption? = null
    protected var myLocationStyle: MyLocationStyle? = null
    //记录定位失败次数
    protected var scanCount: Int = 0
    protected var isShowToast = false

    @SuppressLint("BatteryLife")
    fun getClientOption(context: Context) {
        Log.e("开始定位", "-------")
        // Counters are reset on each start, so failures are counted for this request only.
        scanCount = 0
        isShowToast = false
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(context)
        }

        if (mLocationOption == null) {
            mLocationOption = AMapLocationClientOption()
        }


        //设置定位模式为高精度模式
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置定位回调监听 获取定位结果
        mlocationClient?.setLocationListener(this)
        // Until a success calls stopLocation, the client keeps producing results every 2 seconds,
        // and each one passes through onLocationChanged.
        mLocationOption?.interval = 2000L
        mlocationClient?.setLocationOption(mLocationOption)
        mlocationClient?.startLocation()
    }

    fun stopLocation() {
        scanCount = 0
        isShowToast = false
        mlocationClient?.stopLocation()
        // Background location is turned off before the client is destroyed.
        mlocationClient?.disableBackgroundLocation(true)
        mlocationClient?.onDestroy()
        mlocationClient = null
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                // 定位成功回调信息，设置相关消息
                JRApplication.getInstance().latitude = amapLocation.latitude
                JRApplication.getInstance().longitude = amapLocation.longitude
                Log.e("info", "定位成功")
                Log.e("tag", "${amapLocation.latitude};${amapLocation.longitude}")
                // Because the client is stopped before the post, subscribers receive the
                // coordinates after the client has been released and the counters reset.
                stopLocation()
                EventBus.getDefault()
                    .post(LocationLatLonEvent(amapLocation.latitude, amapLocation.longitude))
            } else {
                //定位失败
                Log.e("info", "定位失败失败")
                Log.e(
                    "AmapError", "location Error, ErrCode:"
                            + amapLocation.errorCode + ", errInfo:"
                            + amapLocation.errorInfo
                )
                // A failure does not stop the client, so a subscriber may receive one
                // LocationFailEvent per interval until a fix succeeds or stopLocation is called.
                scanCount++
                EventBus.getDefault().post(
                    LocationFailEvent(
                        "code: ${amapLocation.errorCode} " +
                                "\n detail:${amapLocation.locationDetail} " +
                                "\n  errorInfo ${amapLocation.errorInfo}"
                    )
                )
            }
        } else {
            // A null result posts a generic failure without counting it in scanCount.
            EventBus.getDefault().post(LocationFailEvent("定位失败"))
        }

    }

    private var notificationManager: NotificationManager? = null
    /**
     * Keeps the channel from being created more than once per MapUtils instance.
     */
    var isCreateChannel = false

    @SuppressLint("NewApi")
    private fun buildNotification(context: Context): Notification? {

        var builder: Notification.Builder? = null
        var notification: Notification? = null
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //Oreo及以上版本
            if (null == notificationManager) {
                notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            // The package name serves as the channel id, so it is the same for every instance.
            val channelId = context.packageName
            if (!isCreateChannel) {
                val notificationChannel = NotificationChannel(
                    channelId,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.enableLights(true) //是否开启通知指示灯
                notificationChannel.lightColor = Color.BLUE //指示灯颜色
                notificationChannel.setShowBadge(true) //是否在久按桌面图标时显示此渠道的通知
                notificationManager!!.createNotificationChannel(notificationChannel)
                isCreateChannel = true
            }
            builder = Notification.Builder(context.applicationContext, channelId)
        } else {
            builder = Notification.Builder(context.applicationContext)
        }
        builder.setSmallIcon(R.mipmap.ic_logo)
            .setContentTitle("i巨人老师")
            .setContentText("正在后台运行")
            .setWhen(System.currentTimeMillis())

        // build() is available from Jelly Bean on; older releases read the builder's notification
        // property instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build()
        } else {
            notification = builder.notification
        }
        return notification
    }

    /**
     * User-visible name given to the channel when it is first created.
     */
    private val NOTIFICATION_CHANNEL_NAME = "BackgroundLocation"

}
