/*
 * A bound service whose AIDL binder, when a client calls downloadApk, builds a notification and
 * posts it. The notification uses a custom RemoteViews layout with the app logo, a progress bar at
 * 0 of 100 and a text label. The binder object holds the NotificationManager and Notification it
 * creates. initNotification must run before notify because both fields are lateinit.
 */
package com.mellevia.teacher.feture.upgrade

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.widget.RemoteViews

import com.mellevia.teacher.IUpgradeInterface
import com.mellevia.teacher.R

class UpgradeService : Service(){
    private val mIntervalMills = 100

    override fun onBind(intent: Intent?): IBinder? {
        return upgradeBinder
    }

    var upgradeBinder = object : IUpgradeInterface.Stub() {
        private lateinit var mNotificationManager:NotificationManager
        private lateinit var mUpgradeNotification:Notification
        override fun downloadApk(downloadPath: String?) {
            initNotification()
            // Posting again under the same fixed id replaces the notification already shown with
            // that id instead of adding another one.
            mNotificationManager.notify(4353,mUpgradeNotification)
        }

        private fun initNotification() {
            mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            //设置图标、和tickText
            mUpgradeNotification = Notification(
                R.mipmap.ic_logo,
                "新消息",
                System.currentTimeMillis()
            )
            val contentView =
                RemoteViews(packageName, R.layout.notification_upgrade)
            //指定个性化视图
            contentView.setImageViewResource(R.id.iv, R.mipmap.ic_logo)
            contentView.setProgressBar(R.id.pb, 100, 0, false)
            contentView.setTextViewText(R.id.tv, "进度条")
            mUpgradeNotification.contentView = contentView
        }
    }
}
