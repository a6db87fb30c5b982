/*
 * Builds a grid of thumbnails in flGroup for up to 9 picked images plus videos recorded by the
 * camera. The photo button opens SelectImgVideoCameraActivity, limited to the free slots, and
 * returns a "dataList" through onActivityResult. The camera button starts CameraActivity in video
 * mode, and the recorded path comes back as "videoPath" through onNewIntent. Both paths go through
 * addVideoImg and addImage. listBannerUrl is the shared list of file paths: thumbnails add to it,
 * delete buttons remove from it, it sets the picker limit, and a tap on any thumbnail sends the
 * whole list to BannerActivity.
 */
package com.mellevia.teacher.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.ImageFloder.SelectImgBean
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.ui.adapter.FlowTagAdapter
import com.mellevia.teacher.utils.DensityUtils

import kotlinx.android.synthetic.main.activity_submit_answer.*
import java.io.File

class SubmitAnswerActivity : BaseActivity(), View.OnClickListener {
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_submit_answer
    }

    private var keyHeight = 0
    private var videoPath: String? = null
    /**
     * Recomputed before each picker launch as the number of free slots.
     */
    private var maxNumber = 9
    /**
     * File paths of the thumbnails in flGroup, in the order they were added, recorded videos
     * included.
     */
    private var listBannerUrl = ArrayList<String>()
    private var flowTagList: List<String> = ArrayList<String>()

    companion object {
        // Request codes tell onActivityResult which launch a result belongs to.
        private var CODE_SELECT_IMG = 10  //图片视频选择
        private var CODE_SELECT_VIDEO = 101  //图片视频选择
    }

    private var flowAdapter: FlowTagAdapter<String>? = null

    override fun initView() {
        keyHeight = DensityUtils.getScreenWidth(this) / 3
    }

    override fun initListener() {
        ll_photo.setOnClickListener(this)
        ll_camera.setOnClickListener(this)
        ll_voice.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_camera -> {
                val intent = Intent()
                intent.setClass(this@SubmitAnswerActivity, CameraActivity::class.java)
                // Asks CameraActivity for a single item in video mode.
                intent.putExtra("maxSize", 1)
                intent.putExtra("type", CameraActivity.TYPE_VIDEO)
                startActivityForResult(intent, CODE_SELECT_VIDEO)

            }
            R.id.ll_photo -> {
                val intent = Intent()
                intent.setClass(this@SubmitAnswerActivity, SelectImgVideoCameraActivity::class.java)
                intent.putExtra("type", SelectImgVideoCameraActivity.TYPE_IMG)
                // Limits the picker to the remaining slots, so 3 images already present allows 6
                // more. At 9 or more, the picker is not opened.
                if (listBannerUrl.size < 9) {
                    maxNumber = 9 - listBannerUrl.size
                } else {
                    return
                }
                intent.putExtra("maxNumber", maxNumber)
                startActivityForResult(intent, CODE_SELECT_IMG)
            }

        }
    }

    private fun initPjDialog() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancel, are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    CODE_SELECT_IMG -> {
                        // The picker returns its selection as a serializable list of SelectImgBean
                        // under "dataList".
                        val selectList = data?.getSerializableExtra("dataList") as List<SelectImgBean>
                        Log.e("info", "图片数量${selectList.size}")
                        addVideoImg(selectList)
                    }
                }
            }
        }
    }

    /** The camera opens this screen again with the recorded video's "videoPath". */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without a "videoPath" extra are ignored.
        val path = intent?.getStringExtra("videoPath") ?: return
        videoPath = path
        // Wraps the recorded file in a SelectImgBean typed "video", stamped with the file's
        // last-modified time, so it takes the same path as picked images.
        addVideoImg(listOf(SelectImgBean(true, path, File(path).lastModified(), "video")))
    }

    private fun addVideoImg(selectList: List<SelectImgBean>) {
        if (!selectList.isNullOrEmpty()) {
            selectList.forEachIndexed { index, selectBean ->
                listBannerUrl.add(selectBean.filePath)
                addImage(index, selectBean, selectList)
            }
        }
    }

    private fun addImage(index: Int, selectBean: SelectImgBean, selectList: List<SelectImgBean>) {
        val pictureView = View.inflate(this, R.layout.publish_picture_item_layout, null)
        val flVideoBg = pictureView.findViewById<FrameLayout>(R.id.flVideoBg)
        val rlOut = pictureView.findViewById<RelativeLayout>(R.id.rlOut)
        val ivPicture = pictureView.findViewById<ImageView>(R.id.ivPicture)
        val ivDelete = pictureView.findViewById<ImageView>(R.id.ivDelete)
        // Tapping any thumbnail opens BannerActivity with every current path, not just the tapped
        // one.
        pictureView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@SubmitAnswerActivity, BannerActivity::class.java)
                intent.putStringArrayListExtra("banner_url", listBannerUrl)
                startActivity(intent)
            }
        })
        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The view and its path in listBannerUrl are removed here.
                flGroup.removeView(pictureView)
                // remove drops the first entry equal to this path. This frees a slot for the next
                // picker launch.
                listBannerUrl.remove(selectBean.filePath)
            }
        })

        // The video overlay is hidden unless this item is the recorded video.
        if (selectBean.type != "video") flVideoBg.beGone()
        rlOut.layoutParams = createPicParams()
        Glide.with(this).load(selectBean.filePath).into(ivPicture)
        // Inserting at index 0 puts the newest thumbnail first.
        flGroup.addView(pictureView, 0)


    }

    private fun createPicParams(): ViewGroup.LayoutParams {
        // Three square cells per row after subtracting 46dp. For example, with a 1080px-wide
        // screen and dp2px(46f) = 138, each side is (1080 - 138) / 3 = 314px.
        val width = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(46f)) / 3
        val layoutParams = LinearLayout.LayoutParams(width, width)
        // Left and top margins of 7dp space the cells apart.
        layoutParams.leftMargin = DensityUtils.dp2px(7f)
        layoutParams.topMargin = DensityUtils.dp2px(7f)
        return layoutParams
    }

}
