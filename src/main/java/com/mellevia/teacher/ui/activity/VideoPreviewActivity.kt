/*
 * Plays the video whose path comes in the launching Intent, shows an optional cover image with an
 * animated GIF over it until playback reports progress, and lets a long press save the video to
 * the camera folder. initView reads the extras and starts playback, and initListener sets up the
 * header from the "showOrhidden" extra. initData wires the long press that opens the save dialog,
 * which then calls savaVideo. The loading dialog created in initView is shown by the save choice
 * and closed by cancel, the download callbacks or a storage error. Lifecycle hooks pause and stop
 * the VideoView.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.MediaController

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.down_video.DownloadUtilVideo
import com.mellevia.teacher.update_app.DownloadUtil
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.widgets.dialog.ChooseDownDialog
import com.mellevia.teacher.widgets.dialog.ProgressDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_video_preview.*

import pl.droidsonroids.gif.GifDrawable

/**
 * 视频预览
 */
class VideoPreviewActivity : BaseActivity(), View.OnClickListener {


    /**
     * Comes from the "videoPath" extra; when it is null or empty nothing plays and saving reports
     * an error.
     */
    private var mVideoPath: String? = null
    /**
     * Stays -1 when the extra is absent; only the value 200 shows the top bar with the right-hand
     * action.
     */
    private var showOrhidden = -1
    /**
     * A missing extra is turned into "" in initView, so the emptiness check there never sees null.
     */
    private var firstimag: String? = "" // 视频封面图

    /**
     * Kept as a field so the dialog's own click callbacks can dismiss it.
     */
    private var choosePhotoDialog: ChooseDownDialog? = null
    private var mLoadingDialog: ProgressDialog? = null

    /**
     * Taken from the drawable already set on iv_home_gif, not loaded here.
     */
    private var gifDrawable: GifDrawable? = null // gif加载图
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video_preview
    }

    override fun initView() {
        mVideoPath = intent.getStringExtra("videoPath")
        showOrhidden = intent.getIntExtra("showOrhidden", -1)
        // Created early because popDialog and savaVideo show and dismiss it later.
        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("视频下载中...")
        firstimag = intent.getStringExtra("firstimag") ?: ""


        if (mVideoPath.isNullOrEmpty()) {
            ToastUtils.toastShowShort(this, "视频地址不存在")
        } else {
            vvDisplay.setVideoPath(mVideoPath)
            val controller = MediaController(this)
            vvDisplay.setMediaController(controller)
            // Rewinds to the start on completion, so the controller can replay it; playback does
            // not restart by itself.
            vvDisplay.setOnCompletionListener {
                vvDisplay.seekTo(0)
            }
            vvDisplay.start()
        }
        if (TextUtils.isEmpty(firstimag)) {
            ivImage.beGone()
            iv_home_gif.beGone()
        }else{
            ivImage.beVisible()
            iv_home_gif.beVisible()
            Glide.with(this).load(firstimag).into(ivImage)
            gifDrawable = iv_home_gif.drawable as GifDrawable
            gifDrawable?.start()
        }

        // Buffering start only shows the GIF again; any other info event hides both the cover and
        // the GIF and stops the animation. Returning true marks the event as handled.
        vvDisplay.setOnInfoListener { mediaPlayer, i, i1 ->
            if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                iv_home_gif.beVisible()
            }else{
                Log.e("info","88预加载")
                iv_home_gif.beGone()
                ivImage.beGone()
                 gifDrawable?.stop()
            }
            true
        }
    }

    override fun initListener() {

        iv_back.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tv_title.text = "预览"
        // With 200 there is a top bar with a right action and no close button; any other value,
        // including the default -1, gives the close button and no top bar.
        if (showOrhidden == 200) {
            llTop.beVisible()
            iv_close.beGone()
            tv_right.beVisible()
        } else {
            llTop.beGone()
            iv_close.beVisible()
        }
        tv_right.setOnClickListener(this)
    }

    override fun initData() {

        // Returning false reports the long press as not consumed.
        rlVideoView.setOnLongClickListener {
            popDialog("")
            false
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            // Passes the same path to ReleaseDynamicActivity and finishes, so this screen is not
            // left on the back stack.
            R.id.tv_right -> {
                val intent = Intent(this@VideoPreviewActivity, ReleaseDynamicActivity::class.java)
                intent.putExtra("videoPath", mVideoPath)
                startActivity(intent)
                finish()
            }
            // Stops playback before finishing; back only finishes and leaves stopping to onPause
            // and onDestroy.
            R.id.iv_close -> {
                vvDisplay.stopPlayback()
                finish()
            }
        }
    }

    private fun popDialog(url: String) {
        // A new dialog is built on each long press and replaces the field; only the pick option
        // starts a save.
        choosePhotoDialog = ChooseDownDialog(this@VideoPreviewActivity)
            .setOnTakePhotoClickListener {
            }
            .setOnPickPhotoClickListener {
                choosePhotoDialog?.dismiss()
                // The loading dialog is shown before the path check, so the else branch must close
                // it again.
                mLoadingDialog?.show()
                if (!mVideoPath.isNullOrEmpty()) {
                    savaVideo(mVideoPath)
                } else {
                    ToastUtils.toastShowLong(this, "保存视频异常")
                    choosePhotoDialog?.dismiss()
                    mLoadingDialog?.dismiss()
                }


            }
            .setOnCancelClickListener {
                choosePhotoDialog?.dismiss()
                mLoadingDialog?.dismiss()
            }
        choosePhotoDialog?.show()
    }

    private fun savaVideo(mVideoPath: String?) {
        if (android.os.Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // The file goes into DCIM/Camera under the storage root, named by the current time in
            // milliseconds; a time of 1234 gives 1234.mp4.
            var path = Environment.getExternalStorageDirectory().canonicalPath + "/DCIM/Camera"
            var dir = File(path)
            if (!dir.exists()) dir.mkdirs()
            DownloadUtilVideo.get().download(this, dir, mVideoPath,
                System.currentTimeMillis().toString() + ".mp4", object : DownloadUtil.OnDownloadListener,
                    DownloadUtilVideo.OnDownloadListener {
                    override fun onDownloadSuccess() {
                        ToastUtils.toastShowShort(this@VideoPreviewActivity, "下载成功")
                        Log.e("info","下载成功")
                        mLoadingDialog?.dismiss()
                    }

                    // A success toast also appears here at 100 or more; only onDownloadSuccess and
                    // onDownloadFailed close the loading dialog.
                    override fun onDownloading(progress: Int) {
                        if (progress >= 100) {
                            ToastUtils.toastShowShort(
                                this@VideoPreviewActivity,
                                "下载成功"
                            )
                        }
                        Log.e("info","下载进度" + progress)

                    }

                    // Failure only logs and closes the loading dialog, with no toast.
                    override fun onDownloadFailed() {
                        Log.e("info","下载失败")

                        mLoadingDialog?.dismiss()
                    }
                })
        } else {
            // Storage is not mounted, so the loading dialog shown by the dialog callback is closed
            // here.
            ToastUtils.toastShowLong(this, "保存视频异常")
            mLoadingDialog?.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        if (vvDisplay != null) vvDisplay.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the activity is destroyed.
        if (vvDisplay != null) vvDisplay.stopPlayback()
    }
}
