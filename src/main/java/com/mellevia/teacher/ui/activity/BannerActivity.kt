/*
 * Shows a full-screen, swipeable preview of image items passed in the launching Intent, with a
 * horizontal thumbnail strip below it. The ViewPager and the RecyclerView both read the same
 * bannerUrlList. Swiping a page moves the strip and flags that item's selectPosition. Tapping a
 * thumbnail sets the pager's page, which runs the same page-change path. A status toggle flips
 * isChecked on the current item and recounts the checked items into the tv_right label. On each
 * exit path shown, the whole list with its flags is posted once on EventBus as an ImagesEvent.
 * Long-pressing a page opens a dialog whose pick option fetches the image through Glide and writes
 * it to external storage.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.github.chrisbanes.photoview.PhotoView
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.ImageFloder.SelectImgBean
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.utils.ImagesEvent
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.widgets.dialog.ChooseDownDialog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_banner.*
import org.greenrobot.eventbus.EventBus

class BannerActivity : BaseActivity() {


    /**
     * Returns the layout resource id for this screen rather than inflating it here.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_banner
    }

    private var isSelectImg = false
    private var isShowDelete = false
    /**
     * Holds the items for both adapters; this list object itself is handed to the ImagesEvent, so
     * the isChecked flags set on this screen travel with it.
     */
    private var bannerUrlList: ArrayList<SelectImgBean>? = null

    /**
     * Index of the page the screen opens on, read from the Intent; mPosition tracks the shown page
     * after that.
     */
    private var currentNumber = 0
    private var mPagerAdapter: BannerPagerAdapter? = null
    private var choosePhotoDialog: ChooseDownDialog? = null
    /**
     * A value of 1 means preview-only, with tv_right and ll_bottom hidden; any other value,
     * including the default 0, shows them.
     */
    private var isShow = 0

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // If the extra is absent, this is null and the pager has zero pages.
        bannerUrlList = intent.getSerializableExtra("banner_url") as ArrayList<SelectImgBean>?
        currentNumber = intent.getIntExtra("currentNumber", 0)
        // mPosition must start at the opened page because tv_status toggles the item at mPosition
        // even before any swipe.
        mPosition = currentNumber
        if (bannerUrlList != null && bannerUrlList!!.isNotEmpty()) {
            // currentNumber must be a valid index into the list here, or this throws.
            bannerUrlList!![currentNumber].selectPosition = 1
        }
        isShow = intent.getIntExtra("isShow", 0)
        if (isShow == 1) {
            tv_right.beGone()
            ll_bottom.beGone()
        } else {
            tv_right.beVisible()
            ll_bottom.beVisible()
        }
        // At the start, the label uses the list size over nine (for example, 4 images gives
        // "(4/9)"); the first status toggle recomputes it from the checked count.
        tv_right.text = "完成(${bannerUrlList?.size}/9)"
        // The title is 1-based: currentNumber 0 in a list of 4 shows "1/4".
        tv_title.text = "${currentNumber + 1}/${bannerUrlList?.size}"
        // getOrNull makes an out-of-range index fall through to the unchecked icon.
        if (bannerUrlList?.getOrNull(currentNumber)?.isChecked == true) {
            tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_checked, 0, 0, 0)
        } else {
            tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unchecked, 0, 0, 0)
        }
        mPagerAdapter = BannerPagerAdapter(bannerUrlList)
        vpBanner.adapter = mPagerAdapter
        // The page is set before the listener is attached, so onPageSelected does not run for the
        // first page; the lines above set up the title, the icon and the strip highlight instead.
        vpBanner.currentItem = currentNumber
        recyclerView.scrollToPosition(currentNumber)


        vpBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mPosition = position
                tv_title.text = "${position + 1}/${bannerUrlList?.size}"
                recyclerView.scrollToPosition(position)
                if (bannerUrlList?.get(position)?.isChecked!!) {
                    tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_checked, 0, 0, 0)
                } else {
                    tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unchecked, 0, 0, 0)
                }
                // Only the page being shown is marked as selected in the thumbnail strip
                bannerUrlList?.forEachIndexed { index, bean ->
                    if (index == position) {
                        bean.selectPosition = 1
                    } else {
                        bean.selectPosition = 0
                    }
                }
                // adapter is assigned in initData; until then, the safe call skips the refresh.
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener(this)
        tv_status.setOnClickListener(this)
        tv_right.setOnClickListener(this)
    }


    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The strip reads bannerUrlList directly, so every flag change must be followed by
        // notifyDataSetChanged on this adapter.
        adapter = BannerRecyclerAdapter()
        recyclerView.adapter = adapter
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_right -> {
                // The list is posted before finish so the receiver gets the final flags; the later
                // call from onDestroy then does nothing.
                postImages()
                finish()
            }

            R.id.tv_status -> {
                var count = 0
                // Flips isChecked on the item of the page now shown.
                if (bannerUrlList?.get(mPosition)?.isChecked!!) {
                    tv_right.text = "完成(${bannerUrlList?.size}/9)"
                    bannerUrlList?.get(mPosition)?.isChecked = false
                    tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unchecked, 0, 0, 0)
                } else {
                    tv_right.text = "完成(${bannerUrlList?.size}/9)"
                    bannerUrlList?.get(mPosition)?.isChecked = true
                    tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_checked, 0, 0, 0)
                }
                // The label counts checked items: if 2 of 4 are checked, it reads "(2/9)"; with
                // none checked, it drops the count.
                bannerUrlList!!.forEach {
                    if (it.isChecked) {
                        count++
                    }
                }
                if (count == 0) {
                    tv_right.text = "完成"
                } else {
                    tv_right.text = "完成($count/9)"
                }
                // Redraws the strip so the thumbnail's overlay matches the new isChecked value.
                adapter?.notifyDataSetChanged()

            }

            R.id.iv_back -> {
                postImages()
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every exit path also ends here; the list is posted only once per screen.
        postImages()
    }

    override fun onBackPressed() {
        // Posts before super so the event is sent before the activity starts finishing.
        postImages()
        super.onBackPressed()
    }

    /**
     * Makes postImages run once: whichever of the four callers reaches it first posts, and the
     * rest return.
     */
    private var isImagesPosted = false

    private fun postImages() {
        if (isImagesPosted) return
        isImagesPosted = true
        // This throws if the Intent carried no list.
        EventBus.getDefault().post(ImagesEvent(bannerUrlList!!))
    }



    fun popDialog(url: String?) {
        // A new dialog is built on each long press and kept in choosePhotoDialog so that its
        // listeners can dismiss that instance.
        choosePhotoDialog = ChooseDownDialog(this)
                .setOnTakePhotoClickListener {
                }
                .setOnPickPhotoClickListener(object : ChooseDownDialog.OnPickPhotoClickListener {
                    override fun onClick() {
                        choosePhotoDialog?.dismiss()
                        // Glide loads the url as a bitmap and encodes it to bytes, which arrive in
                        // onResourceReady and are saved there.
                        Glide.with(this@BannerActivity)
                                .load(url)
                                .asBitmap()
                                .toBytes()
                                .into(object : SimpleTarget<ByteArray>() {
                                    override fun onResourceReady(resource: ByteArray, glideAnimation: GlideAnimation<in ByteArray>) {
                                        try {
                                            // The file is named by the current millisecond so that
                                            // repeated saves get different names.
                                            savaBitmap(System.currentTimeMillis().toString() + ".jpg", resource);
                                        } catch (e: Exception) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }

                })
                .setOnCancelClickListener(object : ChooseDownDialog.OnCancelClickListener {
                    override fun onClick() {
                        choosePhotoDialog?.dismiss()
                    }
                })
        choosePhotoDialog?.show()
    }


    fun savaBitmap(imgName: String, bytes: ByteArray) {
        // The file is written only when external storage is mounted; otherwise a toast is shown
        // and nothing is saved.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            var fos: FileOutputStream? = null;
            try {
                // Files go into a MyImg folder under the external storage root, which is created
                // if missing.
                val path = Environment.getExternalStorageDirectory().canonicalPath + "/MyImg";
                val filePath = File(path);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                val fileName = path + "/" + imgName;
                val myCaptureFile = File(fileName);
                fos = FileOutputStream(fileName);
                fos.write(bytes)
                ToastUtils.toastShowShort(this, "图片已保存到" + path)
                // 最后通知图库更新
                this@BannerActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(myCaptureFile.path))));

            } catch (e: IOException) {
                e.printStackTrace();
            } finally {
                try {
                    // The stream is closed in finally whether or not the write succeeded; close
                    // errors are only printed.
                    fos?.close();
                } catch (e: IOException) {
                    e.printStackTrace();
                }
            }

        } else {
            ToastUtils.toastShowShort(this, "请检查SD卡是否可用")
        }


    }

    private var adapter: BannerRecyclerAdapter? = null


    /**
     * Index of the page shown; onPageSelected updates it, and tv_status reads it.
     */
    private var mPosition = 0

    /**
     * The pager pages over the same list reference that the activity holds.
     */
    inner class BannerPagerAdapter(bannerUrlList: ArrayList<SelectImgBean>?) : PagerAdapter() {
        private val urlList = bannerUrlList


        /**
         * Each page's key object is its view, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View?, `object`: Any?) = view == `object`

        /**
         * A null list gives zero pages.
         */
        override fun getCount() = urlList?.size ?: 0

        override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
            container?.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup?, position: Int): Any {
            val imageView = PhotoView(this@BannerActivity)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container?.addView(imageView)
            val filePath = urlList!![position].filePath
            Glide.with(this@BannerActivity)
                    .load(filePath)
                    .placeholder(R.drawable.icon_default)
                    .into(imageView)
            // Returning false leaves the long press unconsumed after the dialog opens.
            imageView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    popDialog(filePath)
                    return false
                }
            })
            return imageView
        }

        override fun getItemPosition(`object`: Any?): Int {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter is notified.
            return PagerAdapter.POSITION_NONE
        }
    }

    inner class BannerRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // onCreateViewHolder only creates recyViewHolder, so this cast holds.
            holder as recyViewHolder
            Glide.with(this@BannerActivity)
                    .load(bannerUrlList?.get(position)?.filePath)
                    .into(holder.ivPicture)
            // For checked items, holder.view is hidden; for unchecked items, it is shown.
            if (bannerUrlList?.get(position)?.isChecked!!) {
                holder.view.beGone()
            } else {
                holder.view.beVisible()
            }
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Moving the pager here drives onPageSelected, which updates the title, the
                    // status icon and the strip highlight.
                    vpBanner.currentItem = position
                }
            })
            // rlSelected is shown only on the thumbnail whose selectPosition is 1, the page being
            // shown.
            if (bannerUrlList!![position].selectPosition == 1) {
                holder.rlSelected.beVisible()
            } else {
                holder.rlSelected.beGone()
            }

        }

        override fun getItemCount(): Int {
            // This throws if the list is null.
            return bannerUrlList!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            // Each item is inflated without a parent.
            val view = View.inflate(this@BannerActivity, R.layout.item_banneractivity_recyclerview, null)
            return recyViewHolder(view)
        }


        inner class recyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivPicture: ImageView = itemView.findViewById(R.id.ivPicture)
            val view: FrameLayout = itemView.findViewById(R.id.view)
            val rlSelected: RelativeLayout = itemView.findViewById(R.id.rlSelected)
        }
    }
}
