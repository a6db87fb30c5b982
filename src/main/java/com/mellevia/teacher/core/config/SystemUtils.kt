package com.mellevia.teacher.core.config

import android.content.Context

/** The installed app's own facts. */
object SystemUtils {

    /** The app's versionName, as the upgrade check sends it ("" when unknown). */
    fun getLocalVersionName(context: Context?): String =
        context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: ""
}
