package com.mellevia.teacher.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Environment
import android.view.View
import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.ImageFloder
import com.mellevia.teacher.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_camera.*
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Takes photos (up to the "maxSize" extra) or records a video, as the "type" extra allows. Photos
 * come back as the "dataList" result; a video opens the calling screen again with its
 * "videoPath". The shots land in the device's DCIM/Camera folder, where the picker finds them.
 *
 * The camera itself is a device this build cannot reach: capture() is its stand-in, which writes
 * a plain frame (a colour and the time) where the camera's picture would go.
 */
class CameraActivity : BaseActivity() {

    companion object {
        const val TYPE_IMG = 1
        const val TYPE_VIDEO = 2
        const val TYPE_VIDEO_IMG = 3
    }

    private val photos = ArrayList<ImageFloder.SelectImgBean>()
    private var maxSize = 9

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_camera

    override fun initView() {
        setTitle("拍摄")
        isVisibleBack(true)
        val type = intent.getIntExtra("type", TYPE_VIDEO_IMG)
        maxSize = intent.getIntExtra("maxSize", 9)
        tv_take_photo.visibility = if (type == TYPE_VIDEO) View.GONE else View.VISIBLE
        tv_record.visibility = if (type == TYPE_IMG) View.GONE else View.VISIBLE
        showCount()
    }

    override fun initListener() {
        tv_take_photo.setOnClickListener(this)
        tv_record.setOnClickListener(this)
        tv_done.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_take_photo -> {
                if (photos.size >= maxSize) {
                    ToastUtils.toastShowLong(this, "最多拍摄${maxSize}张")
                    return
                }
                val file = capture("IMG_", ".jpg")
                photos.add(ImageFloder.SelectImgBean(true, file.path, file.lastModified(), "image"))
                Glide.with(this).load(file).into(iv_preview)
                showCount()
            }
            R.id.tv_record -> {
                val file = capture("VID_", ".mp4")
                startActivity(Intent().setComponent(callingActivity).putExtra("videoPath", file.path))
                finish()
            }
            R.id.tv_done -> {
                if (photos.isEmpty()) {
                    ToastUtils.toastShowLong(this, "请先拍照")
                    return
                }
                setResult(Activity.RESULT_OK, Intent().putExtra("dataList", photos))
                finish()
            }
        }
    }

    private fun showCount() {
        tv_done.visibility = if (tv_take_photo.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        tv_done.text = "完成(${photos.size}/$maxSize)"
    }

    private fun capture(prefix: String, suffix: String): File {
        val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(frame)
        val now = System.currentTimeMillis()
        canvas.drawColor(Color.HSVToColor(floatArrayOf((now / 1000 % 12 * 30).toFloat(), 0.5f, 0.8f)))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.textSize = 40f
        canvas.drawText(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(now)), 40f, 260f, paint)
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        dir.mkdirs()
        val file = File(dir, prefix + now + suffix)
        FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
