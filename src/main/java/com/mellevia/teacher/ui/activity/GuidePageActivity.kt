/*
 * Shows a swipeable guide of three full-width images with a row of dot indicators, and only the
 * last page shows the button that leaves the guide. The images are decoded, scaled to the screen
 * width and kept as soft references in bmpList so onDestroy can recycle them. initView must run
 * before initListener, because the page listener dereferences viewList and indicatorView with !!.
 * Tapping the button records in preferences that the guide was shown, then opens the main screen
 * if a user is logged in or the login screen otherwise.
 */
package com.mellevia.teacher.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.R
import com.mellevia.teacher.ui.adapter.GuidePageAdapter
import com.mellevia.teacher.utils.UserUtils
import kotlinx.android.synthetic.main.activity_guide_page.*
import java.lang.ref.SoftReference
import java.util.ArrayList

/**
 * 描述：引导页
 */
class GuidePageActivity : Activity(), View.OnClickListener {

    /**
     * One page and one indicator dot is built per entry, so the size of this array sets the page
     * count.
     */
    private val imageRes = intArrayOf(R.drawable.icon_guidepage1, R.drawable.icon_guidepage2, R.drawable.icon_guidepage3)//广告图的图片
    private var viewList: MutableList<View>? = null//viewPager显示的view
    private var indicatorView: MutableList<ImageView>? = null//指示器view
    /**
     * Soft references let a bitmap be collected under memory pressure, so onDestroy must check
     * get() for null before recycling.
     */
    private val bmpList = ArrayList<SoftReference<Bitmap>>()//广告图转成的bitmap
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each time the guide opens, this flag is reset to false in the "JRTeacherApp"
        // preferences.
        SPUtils.setBooleanPreferences(this, "JRTeacherApp", "hasShownNotificationSettingsDialog", false)
        setContentView(R.layout.activity_guide_page)
        initView()
        initListener()
    }

    fun initView() {
        initViewPager()
        initIndicator()
    }

    fun initListener() {
        btn_guidePage.setOnClickListener(this)
        val pageChangeListener = object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only the dot at the new position is marked selected, so the selector drawable
            // highlights one dot at a time.
            override fun onPageSelected(position: Int) {
                System.out.println("xxxxxxxxxxxxxxxxxxxx")
                for (i in indicatorView!!.indices) {
                    indicatorView?.get(i)?.isSelected=position ==i
                }
                // With three pages, only position 2 shows the button; swiping back to page 0 or 1
                // hides it again with GONE.
                if (position == viewList!!.size - 1) {
                    System.out.println("1111111111111111")
                    btn_guidePage.visibility = View.VISIBLE
                } else {
                    System.out.println("222222222222222222")
                    btn_guidePage.visibility = View.GONE
                }
            }

        }
        vp_guidePage.addOnPageChangeListener(pageChangeListener)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_guidePage->{
                // This stores true under "isFirstInstall" in the "mellevia" preferences before
                // leaving the guide.
                SPUtils.setBooleanPreferences(this, "mellevia", "isFirstInstall", true)
                if (UserUtils.isLogin(this)) {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                }else{
                    val intent = Intent(this,LoginActivity::class.java)
                    startActivity(intent)
                }
                // The guide finishes after either start, so pressing back does not return to it.
                finish()
            }
        }
    }

    /**
     * 初始化可以滑动的广告页
     */
    private fun initViewPager() {
        viewList = ArrayList<View>()//viewList是viewPager要显示的页
        val inflater = LayoutInflater.from(this)
        // Each image's bitmap goes both into its page's ImageView and into bmpList, so the pages
        // and bmpList stay index-aligned.
        for (i in 0..imageRes.size - 1) {
            val view = inflater.inflate(R.layout.item_page_guide, null)
            val imageView = view.findViewById(R.id.iv_guidePage) as ImageView
            val scaleBitmap = getScaleBitmap(imageRes[i])
            bmpList.add(SoftReference(scaleBitmap))
            imageView.setImageBitmap(scaleBitmap)
            viewList?.add(view)
        }
        vp_guidePage.adapter = GuidePageAdapter(viewList)//PagerAdapter只做管理view显示
    }

    /**
     * 获取缩放后的广告图的bitmap
     * @param drawableID 广告图的图片id
     * @return
     */
    private fun getScaleBitmap(drawableID: Int): Bitmap {
        val srcBitmap = BitmapFactory.decodeResource(resources, drawableID)
        val widthHeight = Point()
        windowManager.defaultDisplay.getSize(widthHeight)
        val destWidth = widthHeight.x
        // The height keeps the source aspect ratio and is truncated by toInt: a 1080x1920 source
        // on a 720-pixel-wide screen gives 1920 / (1080 / 720f) = 1920 / 1.5 = 1280.
        val destHeight: Int = (srcBitmap.height / (srcBitmap.width / destWidth.toFloat())).toInt()

        val scaleBitmap = Bitmap.createScaledBitmap(srcBitmap, destWidth, destHeight, false)
        // createScaledBitmap may return the source bitmap itself when no scaling is needed, so the
        // source is recycled only when a different bitmap came back.
        if (scaleBitmap !== srcBitmap) {
            srcBitmap.recycle()
        }
        return scaleBitmap
    }

    /**
     * 初始化广告页指示器
     */
    private fun initIndicator() {
        // LayoutParams sizes are in pixels, and this single params object is shared by every dot.
        val params = LinearLayout.LayoutParams(10, 10)
        params.setMargins(10, 0, 10, 0)
        indicatorView = ArrayList<ImageView>()
        for (i in 0..imageRes.size - 1) {
            val imageView = ImageView(this)
            imageView.setLayoutParams(params)
            imageView.setImageResource(R.drawable.selector_indicator)
            //初始化第一张广告图的指示器，选中；
            imageView.isSelected = i == 0
            indicatorView?.add(imageView)
            ll_indicator.addView(imageView)
        }
    }

    override fun onDestroy() {
        // The recycling runs before super.onDestroy.
        for (b in bmpList) {
            val bitmap = b.get()
            if (bitmap != null) {
                bitmap.recycle()
            }
        }
        super.onDestroy()
    }
}
