/*
 * Keeps all candidate media in one list, files, which both the grid adapter and the selection
 * logic read. initData fills it by walking the folders. Each tile tap goes to pick, which either
 * hands back a video at once or flips the picture's isChecked flag. The selection lives only in
 * those flags: showCount and the done button recount them each time rather than keeping a total.
 * maxNumber limits only new checks, so a picture can always be unchecked.
 */
package com.mellevia.teacher.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.ImageFloder
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_select_img_video_camera.*
import java.io.File
import java.util.ArrayList

/**
 * Picks pictures (up to the "maxNumber" extra) or, when "selectType" is "all", one video from the
 * device's DCIM and Pictures folders, newest first. Pictures come back as the "dataList" result; a
 * video opens the calling screen again with its "videoPath".
 */
class SelectImgVideoCameraActivity : BaseActivity() {

    companion object {
        const val TYPE_IMG = 1
    }

    private val files = ArrayList<ImageFloder.SelectImgBean>()
    private var maxNumber = 9
    private var withVideo = false

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_select_img_video_camera

    override fun initView() {
        setTitle("选择图片")
        isVisibleBack(true)
        maxNumber = intent.getIntExtra("maxNumber", 9)
        // Only the exact string "all" lets .mp4 files into the list; any other value, null
        // included, lists pictures only.
        withVideo = intent.getStringExtra("selectType") == "all"
        rv_media.layoutManager = GridLayoutManager(this, 3)
        rv_media.adapter = object : BaseRecyclerAdapter<ImageFloder.SelectImgBean>(files, R.layout.item_select_img, null) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: ImageFloder.SelectImgBean, position: Int) {
                Glide.with(this@SelectImgVideoCameraActivity).load(File(model.filePath)).into(holder.findViewById(R.id.iv_media) as ImageView)
                // A video tile is labelled "视频" since videos are never checked; a picture shows
                // "已选" while checked.
                holder.text(R.id.tv_check, if (model.type == "video") "视频" else if (model.isChecked) "已选" else "")
                // The listener is set on every bind so a recycled tile's click refers to the model
                // it now shows.
                holder.itemView.setOnClickListener { pick(model) }
            }
        }
        showCount()
    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
    }

    override fun initData() {
        listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES).forEach { name ->
            Environment.getExternalStoragePublicDirectory(name).walk().filter { it.isFile }.forEach {
                val video = it.name.endsWith(".mp4")
                // The pattern is case-sensitive, so .jpg, .jpeg and .png match but .JPG does not;
                // .mp4 files are taken only when videos are allowed.
                if (it.name.matches(Regex(".*\\.(jpe?g|png)$")) || video && withVideo)
                    files.add(ImageFloder.SelectImgBean(false, it.path, it.lastModified(), if (video) "video" else "image"))
            }
        }
        // Sorting by lastModified, largest first, puts the newest first across both folders.
        files.sortByDescending { it.time }
        rv_media.adapter?.notifyDataSetChanged()
    }

    private fun pick(bean: ImageFloder.SelectImgBean) {
        if (bean.type == "video") {
            // A video skips the done button: the calling screen is started again with the path,
            // and this screen closes without setting a result.
            startActivity(Intent().setComponent(callingActivity).putExtra("videoPath", bean.filePath))
            finish()
            return
        }
        // With maxNumber 9 and nine pictures checked, a tap on a tenth shows the toast, while a
        // tap on a checked picture still unchecks it.
        if (!bean.isChecked && files.count { it.isChecked } >= maxNumber) {
            ToastUtils.toastShowLong(this, "最多选择${maxNumber}张")
            return
        }
        bean.isChecked = !bean.isChecked
        rv_media.adapter?.notifyDataSetChanged()
        showCount()
    }

    private fun showCount() {
        tv_right.visibility = View.VISIBLE
        tv_right.text = "完成(${files.count { it.isChecked }}/$maxNumber)"
    }

    override fun onClick(v: View?) {
        if (v?.id != R.id.tv_right) return
        // The picks are copied into an ArrayList, which putExtra takes as a Serializable; they
        // keep the grid's newest-first order.
        val picked = ArrayList(files.filter { it.isChecked })
        if (picked.isEmpty()) {
            ToastUtils.toastShowLong(this, "请选择图片")
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("dataList", picked))
        finish()
    }
}
