/*
 * onHandleIntent runs on IntentService's worker thread, one intent at a time. It streams the
 * response into the file and posts progress over EventBus. On an IOException it deletes the
 * partial file and posts -1; on success it posts 100 and opens the package installer through a
 * FileProvider URI with read access.
 */
package com.mellevia.teacher.update_app

import android.app.IntentService
import android.content.Intent
import android.support.v4.content.FileProvider
import android.util.Log
import com.mellevia.teacher.utils.DirectoryUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Downloads the update APK named by the extra "url" into DirectoryUtils' upgrade folder, posting
 * ProgressEvent as it goes (-1 when it fails), then opens the installer on it.
 */
class DownloadService : IntentService("DownloadService") {

    override fun onHandleIntent(intent: Intent?) {
        // With no url there is no download and no event.
        val url = intent?.getStringExtra("url") ?: return
        val file = File(DirectoryUtils.getUpGradeDir(this, url))
        try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                val body = response.body()!!
                // contentLength is -1 when the size is unknown, and then every report is 0.
                val total = body.contentLength()
                var done = 0L
                var last = -1
                body.byteStream().use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // The Long arithmetic avoids overflow. Example: 50000 of 200000 bytes
                            // gives 25.
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            // A report is posted only when the value changes and stays under 100,
                            // so 100 comes only after the file is closed.
                            if (percent != last && percent < 100) EventBus.getDefault().post(ProgressEvent(percent))
                            last = percent
                        }
                    }
                }
            }
        } catch (e: IOException) {
            Log.e("DownloadService", "download failed: $url", e)
            // Removes the truncated APK so it is never offered to the installer.
            file.delete()
            EventBus.getDefault().post(ProgressEvent(-1))
            return
        }
        EventBus.getDefault().post(ProgressEvent(100))
        // NEW_TASK is needed to start an activity from a Service; the read grant lets the
        // installer open the content URI.
        startActivity(Intent(Intent.ACTION_VIEW)
            .setDataAndType(FileProvider.getUriForFile(this, "$packageName.fileprovider", file), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
