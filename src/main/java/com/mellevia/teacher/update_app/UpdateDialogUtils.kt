/*
 * Builds and shows an app update dialog through one shared instance, starts DownloadService for
 * the APK, and shows download progress from ProgressEvent messages posted on EventBus.
 * createDialog registers for those events, stores the activity and version data, and picks between
 * a forced layout with the progress button and a recommended one with later and now buttons. The
 * dialog appears once its background picture loads or fails to load. Clicks on the download or now
 * button start the service, and progress events drive the button until it reaches 100 and the
 * instance unregisters. The host calls release when the activity that showed the dialog is
 * destroyed.
 */
package com.mellevia.teacher.update_app

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.mellevia.teacher.JRApplication
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.VersionBean
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.widgets.DownloadProgressButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateDialogUtils : View.OnClickListener {
    companion object {
        var mVersionBean: VersionBean? = null
        var INSTANCE: UpdateDialogUtils? = null
        /**
         * Creates the instance on first call and returns the same one afterwards, so each
         * createDialog call overwrites the fields left by the previous one.
         */
        fun getInstance(): UpdateDialogUtils {
            if (INSTANCE == null) {
                INSTANCE = UpdateDialogUtils()
            }
            return INSTANCE as UpdateDialogUtils
        }
    }

    var llNoForceUpdate: LinearLayout ? = null
    var download: DownloadProgressButton ? = null
    var mActivity: Activity ? = null
    var dialog: Dialog? = null
    var versionBean: VersionBean ? = null

    fun createDialog(versionBean: VersionBean, activity: Activity, appVersionNeedToUpdate: String, appVersionPictureAddr: String) {
        this.versionBean = versionBean
        // Both start at zero and are filled in by the Glide callback from the loaded bitmap before
        // being read there.
        var imageHeight: Int? = 0
        var imageWidth: Int? = imageHeight
        try {
            // The guard avoids registering twice, which EventBus rejects with an exception, when
            // createDialog runs again on the shared instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            mVersionBean = versionBean
            mActivity = activity
            // A dialog left by an earlier call is dismissed before being replaced, so it does not
            // stay on screen once the field stops pointing at it.
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
            dialog = Dialog(activity, R.style.signDialog)
            val view = View.inflate(activity, R.layout.dialog_version_update_layout, null)
            val layout = view.findViewById(R.id.ll_dialog) as RelativeLayout
            download = view.findViewById(R.id.download) as DownloadProgressButton
            llNoForceUpdate = view.findViewById(R.id.llNoForceUpdate) as LinearLayout
            val tvUpdateAfter = view.findViewById(R.id.tvUpdateAfter) as TextView
            val tvUpdateNow = view.findViewById(R.id.tvUpdateNow) as TextView
            val manager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val d = manager.defaultDisplay
            // Dialog width is 290/375 of the display width with integer division, e.g. a 1080
            // pixel display gives 1080 * 290 / 375 = 835.
            val width = d.width
            // Code "2" means forced and "1" recommended; any other value sets neither view and
            // leaves both at their layout visibility.
            when {
                appVersionNeedToUpdate == "2" -> {
                    // 强制更新
                    download?.visibility = View.VISIBLE
                    llNoForceUpdate?.visibility = View.GONE
                }
                appVersionNeedToUpdate == "1" -> {
                    // 推荐更新
                    download?.visibility = View.GONE
                    llNoForceUpdate?.visibility = View.VISIBLE
                }
            }
            download?.setOnClickListener(this)
            tvUpdateAfter.setOnClickListener(this)
            tvUpdateNow.setOnClickListener(this)
            dialog?.setContentView(view)
            // With cancel disabled here and for outside touches below, the back key and taps
            // outside do not close the dialog; among the clicks handled here only tvUpdateAfter
            // dismisses it.
            dialog?.setCancelable(false)
            dialog?.window!!.setLayout(width * 290 / 375, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog?.setCanceledOnTouchOutside(false)
            // The dialog is shown only from these callbacks, without the image if it fails to
            // load; it never appears if the image loads and the SDK level is below 16. These
            // callbacks run after createDialog returns, so the surrounding try does not catch
            // their exceptions.
            Glide.with(activity)
                    .load(appVersionPictureAddr)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            val drawable = BitmapDrawable(resource)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                imageHeight = drawable.bitmap.height//获取背景图片高度
                                imageWidth = drawable.bitmap.width //获取背景图片宽度
                                // The height keeps the picture's aspect ratio at the dialog width
                                // held in displayHeight, e.g. a 750 wide, 1000 high picture on a
                                // 1080 display gives 1000 * 835 / 750 = 1113; multiplying first
                                // limits rounding loss.
                                val displayHeight = width * 290 / 375
                                val multiplication = imageHeight!! * displayHeight
                                val realHeight = multiplication / imageWidth!!
                                val layoutParams = view.getLayoutParams()
                                layoutParams.width = width * 290 / 375
                                layoutParams.height = realHeight
                                view.setLayoutParams(layoutParams)
                                layout.background = drawable
                                if (!dialog!!.isShowing) {
                                    dialog?.show()
                                }
                            }
                        }

                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            if (!dialog!!.isShowing) {
                                dialog?.show()
                            }
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called as an activity is destroyed: when it showed the dialog, the shared instance lets go of
     * the dialog, the activity and the progress subscription.
     */
    fun release(activity: Activity) {
        // A destroy of some other activity leaves a dialog shown by a later createDialog
        // untouched.
        if (activity != mActivity) return
        dialog?.dismiss()
        dialog = null
        mActivity = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.download -> {
                Log.e("info", "开始下载")
                // If versionBean is null the url extra is null; each click sends another start
                // request to the service.
                val intent = Intent(mActivity, DownloadService::class.java)
                intent.putExtra("url", versionBean?.appVersionApkUrl)
                mActivity?.startService(intent)
            }
            R.id.tvUpdateAfter -> {
                if (dialog != null) {
                    if (dialog!!.isShowing) {
                        dialog!!.dismiss()
                        // Counts dismissals in preferences: empty becomes "1", then "2", then "3";
                        // at "3" or any other value nothing is written. The dialog is only
                        // dismissed, not released, so the instance stays registered for progress
                        // events.
                        if (SPUtils.getStringPreference(JRApplication.getInstance(), "JRTeacherApp", "UpdateDialog", "") == "" ) {
                            SPUtils.setStringPreferences(JRApplication.getInstance(), "JRTeacherApp", "UpdateDialog", "1" )
                        } else if (SPUtils.getStringPreference(JRApplication.getInstance(), "JRTeacherApp", "UpdateDialog", "") == "1" ) {
                            SPUtils.setStringPreferences(JRApplication.getInstance(), "JRTeacherApp", "UpdateDialog", "2" )
                        } else if (SPUtils.getStringPreference(JRApplication.getInstance(), "JRTeacherApp", "UpdateDialog", "") == "2" ) {
                            SPUtils.setStringPreferences(JRApplication.getInstance(), "JRTeacherApp", "UpdateDialog", "3" )
                        }
                    }
                }
            }
            R.id.tvUpdateNow -> {
                // Swapping to the progress button matters because onMessageEvent only updates the
                // button while it is visible.
                llNoForceUpdate?.visibility = View.GONE
                download?.visibility = View.VISIBLE
                val intent = Intent(mActivity, DownloadService::class.java)
                intent.putExtra("url", versionBean?.appVersionApkUrl)
                mActivity?.startService(intent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ProgressEvent) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                if (download?.visibility == View.VISIBLE) {
                    // A failed download gives the button back for another try.
                    if (event.percent < 0) {
                        download!!.reset()
                        ToastUtils.toastShowShort(download!!.context, "下载失败")
                        // Returning here keeps the subscription, so a retried download reports
                        // progress again.
                        return
                    }
                    Log.e("info", "开始下载6666666666666666666666666666")
                    download!!.setProgress(event.percent)
                    // At 100 the button is reset and the subscription dropped, so later events
                    // reach nothing until the next createDialog registers again.
                    if (event.percent == 100) {
                        download!!.reset()
                        if (EventBus.getDefault() != null && EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().unregister(this)
                        }
                    }
                }
            }
        }
    }
}
