package com.mellevia.teacher.update_app

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Started by the home tab so the process keeps running in the background; restarted by the system if killed. */
class KeepLifeService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null
}
