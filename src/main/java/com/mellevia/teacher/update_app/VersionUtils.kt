/*
 * Forwards a version check with its update code and picture address to the shared
 * UpdateDialogUtils instance, which builds and shows the dialog.
 */
package com.mellevia.teacher.update_app

import android.app.Activity

import com.mellevia.teacher.bean.VersionBean

class VersionUtils {
    var activity: Activity? = null

    companion object {
        fun checkVersion(activity: Activity, mVersionBean: VersionBean, appVersionNeedToUpdate: String, appVersionPictureAddr: String) {
            UpdateDialogUtils.getInstance().createDialog(mVersionBean, activity, appVersionNeedToUpdate, appVersionPictureAddr)
        }
    }
}
