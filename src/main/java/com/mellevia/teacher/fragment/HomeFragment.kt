/*
 * Builds a home screen with a looping banner over changing background images, a four-column
 * category grid, a scrolling headline ticker and list, two horizontal card rows, and a two-tab
 * course list. initView and initListener set up the views and adapters, and getData fetches one
 * RespIndex into respIndexBean. success() then copies each non-null section into its backing list,
 * refreshes the matching adapter and reveals the content. If no response has arrived yet and a
 * request fails, showEmpty hides every section behind a retry layout. initData also loads four
 * RespFilter sets that onItemClick marks up and hands to the search result screen, and EventBus
 * login and "grade" events rerun initData.
 */
package com.mellevia.teacher.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespActivity
import com.mellevia.teacher.bean.RespBanner
import com.mellevia.teacher.bean.RespCat
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.bean.RespHeadline
import com.mellevia.teacher.bean.RespIndex
import com.mellevia.teacher.bean.RespParentClassroom
import com.mellevia.teacher.bean.RespUnderStandChild
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.feture.talent.MultiTalentActivity
import com.mellevia.teacher.interfaces.OnFilterDataInterfaces
import com.mellevia.teacher.interfaces.OnHomeDataInterface
import com.mellevia.teacher.ui.activity.AdmissionDiagnosisActivity
import com.mellevia.teacher.ui.activity.CampusQueryActivity
import com.mellevia.teacher.ui.activity.ClassAttendanceActivity
import com.mellevia.teacher.ui.activity.HeadlinesActivity
import com.mellevia.teacher.ui.activity.LoginActivity
import com.mellevia.teacher.ui.activity.MyCourseActivity
import com.mellevia.teacher.ui.activity.NetworkSetupGuideActivity
import com.mellevia.teacher.ui.activity.SearchActivity
import com.mellevia.teacher.ui.activity.SearchResultActivity
import com.mellevia.teacher.ui.adapter.ActivityAdapter
import com.mellevia.teacher.ui.adapter.CourseAdapter
import com.mellevia.teacher.ui.adapter.HeadlinesAdapter
import com.mellevia.teacher.ui.adapter.HomeMenuAdapter
import com.mellevia.teacher.ui.adapter.HomePopularCoursesAdapter
import com.mellevia.teacher.update_app.KeepLifeService
import com.mellevia.teacher.utils.DataInterfaceCallbackUtils
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.StatusBarUtil
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.AutoScrollTextView
import com.mellevia.teacher.widgets.banner.IndicatorLocation
import com.mellevia.teacher.widgets.banner.LoopStyle
import com.mellevia.teacher.widgets.banner.OnDefaultImageViewLoader
import com.mellevia.teacher.widgets.banner.listener.OnBannerItemClickListener
import com.mellevia.teacher.widgets.glide.GlideRoundTransform
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshListener
import com.mellevia.teacher.widgets.tabLayout.XTabLayout
import com.bellevex.JswApp.fragments.BaseFragment

import java.util.ArrayList
import java.util.Timer

import kotlinx.android.synthetic.main.fragment_home2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.droidsonroids.gif.GifDrawable

import retrofit2.Call

/**
 * Apart from the two interfaces declared here, views registered with setOnClickListener(this) are
 * routed to the onClick override below.
 */
class HomeFragment : BaseFragment(), AdapterView.OnItemClickListener, OnBannerItemClickListener {
    private var homeMenuAdapter: HomeMenuAdapter? = null
    /**
     * Holds the last server banner list, and success() rebuilds banners and bannerBgImages from it
     * in the same order. bannerBgImages[i] is therefore the background for banners[i].
     */
    private var images: MutableList<RespBanner> = ArrayList()
    private val banners: ArrayList<RespBanner> = ArrayList<RespBanner>()
    private var bannerBgImages: ArrayList<String> = ArrayList()
    /**
     * Backs the category grid. onItemClick reads menuList[position], so this list is cleared and
     * refilled in the same order as the data given to homeMenuAdapter.
     */
    private var menuList: MutableList<RespCat> = ArrayList()
    private var headlinesAdapter: HeadlinesAdapter? = null
    private var headlineList: MutableList<RespHeadline.RespHeadlineChild> = ArrayList()
    private var courseAdapter: CourseAdapter? = null
    private var activityAdapter: ActivityAdapter? = null
    private var activityList: MutableList<RespActivity.RespActivityChild> = ArrayList()
    private var homePopularCourseAdapter: HomePopularCoursesAdapter? = null
    private var classroomList: MutableList<RespParentClassroom.RespParentClassroomChild> = ArrayList()
    private var courseList: MutableList<RespCourse.RespCourseChild> = ArrayList()
    /**
     * The last successful home response. It stays null until the first response arrives, and
     * onError tests that null to decide whether to show the empty page. Tab switching and
     * goTo25Activity read it as well.
     */
    private var respIndexBean: RespIndex? = null
    /**
     * These four filter sets are filled by initData under the keys "TYPE_NORMAL", "3", "1" and
     * "5", and onItemClick picks one by the category type. Each stays null until its callback
     * arrives and is mutated in place on every click.
     */
    private var respFilterBean: RespFilter? = null
    private var kakaRespFilterBean: RespFilter? = null
    private var jrSchoolBean: RespFilter? = null
    private var smallJrBean: RespFilter? = null
    /**
     * Holds the about_jr entries of the last response. The floating button scans this list, and it
     * is only replaced when the server sends a non-empty list.
     */
    private var understandList: MutableList<RespUnderStandChild> = ArrayList()
    private var ta: TranslateAnimation? = null
    /**
     * Starts true. The first drag on the scroll view calls hideFloatImage, which sets it false, so
     * the slide-out animation runs once per fragment instance.
     */
    internal var isShowFloatImage = true
    var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * index is the slide position reported by the banner widget, and the RespBanner at that index
     * decides the destination.
     */
    override fun onBannerClick(index: Int, banners: ArrayList<RespBanner>) {
        SchemeNavigator.gotoBannerDetailActivity(requireActivity(), banners[index])
    }
    /**
     * Only configures the loop widget. Images are supplied later by startBanner, once success()
     * has built the banner lists.
     */
    private fun initHeaderBannerView() {
        loop_layout.loop_ms = 3000//轮播时间
        loop_layout.loop_duration = 800 //调用此方法可设置图片切换的时候的动画渐变时间
        loop_layout.isScaleAnimation = true
        loop_layout.loop_style = LoopStyle.Empty
        loop_layout.indicatorLocation = IndicatorLocation.Center  // 指示器位置
        loop_layout.initializeData(activity)
    }
    private fun startBanner() {
        // Safe calls let this run from the network callback even if the synthetic view lookup
        // returns null.
        loop_layout?.setLoopData(banners) //设置图片数据
        banner_bg_container?.setBannerBackBg(
            activity,
            bannerBgImages
        )// 设置背景动画
        loop_layout?.bannerBgContainer = banner_bg_container
        loop_layout?.startLoop()//开始轮播
    }

    override fun initView() {
        // Makes the status bar translucent over the header. The title's top margin is then set to
        // the status bar height so the title sits below the bar instead of under it.
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, rl_search);
        (tvTopTitle.layoutParams as RelativeLayout.LayoutParams).topMargin =
            StatusBarUtil.getStatusBarHeight(context);
        iv_image1.setOnClickListener(this)
        iv_image2.setOnClickListener(this)
        iv_image3.setOnClickListener(this)
        ivBindView.setImageResource(R.drawable.icon_service_operation)
        // Does nothing until success() has filled understandList. Otherwise it opens the service
        // operation detail for every entry whose app_about_jr_name equals the literal "服务操作", so
        // two matching entries open two screens.
        ivBindView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                understandList?.apply {
                    if (this@apply == null || this@apply.size < 1) return;
                    forEachIndexed { index, it ->
                        if (it.app_about_jr_name == "服务操作") SchemeNavigator.gotoServiceOperationDetail(
                            context!!, understandList[index]
                        )
                    }
                }
            }
        })


        // Starts KeepLifeService each time initView runs.
        activity!!.startService(Intent(activity, KeepLifeService::class.java))

        // The page is one response, so only pull-to-refresh is enabled and load-more is turned
        // off.
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadMore(false)

        tvCity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ToastUtils.toastShowShort(requireActivity(), "目前仅开放北京地区课程")
            }
        })

        initHeaderBannerView()

        //gif
        val mGifDrawable = iv_home_gif.drawable as GifDrawable
        // The as cast requires the layout to give iv_home_gif a GifDrawable. Any other drawable
        // makes it throw ClassCastException.
        mGifDrawable.start()


        /**菜单*/
        menuList = ArrayList()
        // Four columns. The fragment is passed to the adapter as the item click target, and clicks
        // arrive in onItemClick with a position into menuList.
        rv_menu.layoutManager = GridLayoutManager(activity, 4)
        homeMenuAdapter = HomeMenuAdapter(menuList, R.layout.item_home_menu, requireActivity(), this@HomeFragment)
        rv_menu.adapter = homeMenuAdapter

        /**头条*/
        rv_headlines.layoutManager = LinearLayoutManager(activity)
        headlinesAdapter = HeadlinesAdapter(headlineList, R.layout.item_headlines, requireActivity())
        rv_headlines.adapter = headlinesAdapter

        // Opens the same headlines screen as rl_headlines, with type 2.
        section_3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, HeadlinesActivity::class.java)
                intent.putExtra("title", "巨人头条")
                intent.putExtra("type", 2)
                startActivity(intent)
            }
        })

        /**活动*/
        rv_activity.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // defaultDisplay.width is in pixels, so each card is 1/2.5 of the screen and about two and
        // a half cards are visible. For example, 1080 / 2.5 = 432 px. The activity row and the
        // classroom row share this width.
        val windowWidth = requireActivity().windowManager.defaultDisplay.width
        val itemWidth = (windowWidth / 2.5).toInt()
        activityAdapter = ActivityAdapter(activityList, R.layout.item_home_popular_courses, requireActivity(), itemWidth)
        rv_activity.adapter = activityAdapter

        /**家长课堂*/
        rv_parentClassroom.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        homePopularCourseAdapter = HomePopularCoursesAdapter(classroomList, R.layout.item_home_popular_courses, requireActivity(), itemWidth)
        rv_parentClassroom.adapter = homePopularCourseAdapter

        /**热门课程 新课*/
        xtb_course.addTab(xtb_course.newTab().setText("热门课程"))
        xtb_course.addTab(xtb_course.newTab().setText("新课推荐"))
        val hotTab = xtb_course.getTabAt(0)
        val newTab = xtb_course.getTabAt(1)
        hotTab?.setCustomView(R.layout.item_course_tab)
        newTab?.setCustomView(R.layout.item_course_tab)
        hotTab?.customView?.findViewById<TextView>(R.id.tabTextView)?.text = "热门课程"
        newTab?.customView?.findViewById<TextView>(R.id.tabTextView)?.text = "新课推荐"
        hotTab?.customView?.findViewById<TextView>(R.id.tabTextView)
            ?.setTextColor(resources.getColor(R.color.color_11a665))

        // courseList starts empty and success() fills it with the hot_class list.
        rv_course.layoutManager = LinearLayoutManager(activity)
        courseAdapter = CourseAdapter(courseList, R.layout.item_course4, requireActivity())
        rv_course.adapter = courseAdapter
    }

    override fun initListener() {
        initScrollviewListener()

        et_search.setOnClickListener(this)
        loop_layout.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
            override fun onLoadImageView(imageView: ImageView?, parameter: Any?) {
                // The banner widget passes each item as Any, and it goes straight to Glide.
                // icon_banner_default is shown while loading and on error, and the image is
                // center-cropped before the rounded-corner transform with argument 5.
                val url = parameter
                Glide.with(this@HomeFragment).load(url)
                    .error(R.drawable.icon_banner_default)
                    .placeholder(R.drawable.icon_banner_default)
                    .transform(CenterCrop(context), GlideRoundTransform(context, 5))
                    .into(imageView)
            }
        })
        loop_layout.setOnBannerItemClickListener(this)
        mAdmissionView.setOnClickListener(this)
        mSchoolSearchView.setOnClickListener(this);
        mEvalTestingView.setOnClickListener(this);

        rl_headlines.setOnClickListener(this)
        rl_activity.setOnClickListener(this)
        rl_parentClassroom.setOnClickListener(this)
        // Pull-to-refresh reloads only the home data. The four filter sets are not requested again
        // here.
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })

        tipBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The retry button on the empty page goes through initData, so it reloads the
                // filter sets as well as the home data.
                smartRefreshLayout.autoRefresh()

                initData()
            }
        })
        tipBtn2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, NetworkSetupGuideActivity::class.java))
            }
        })

        xtb_course.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            // An unselected tab goes back to color_333333, and the selected one gets color_11a665
            // at the end of onTabSelected.
            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tabTextView)?.setTextColor(resources.getColor(R.color.color_333333))
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Position 0 shows hot_class and position 1 shows new_class. If respIndexBean or
                // the chosen section or its list is null, the method returns before recolouring
                // the tab.
                if (tab?.position == 0) {
                    if (respIndexBean == null) return
                    if (respIndexBean!!.hot_class == null) return
                    if (respIndexBean!!.hot_class!!.list == null) return
                    courseList.addAll(respIndexBean?.hot_class?.list!!)
                    courseAdapter?.refresh(respIndexBean?.hot_class?.list)

                } else if (tab?.position == 1) {
                    if (respIndexBean == null) return
                    if (respIndexBean!!.new_class == null) return
                    if (respIndexBean!!.new_class!!.list == null) return
                    courseList.addAll(respIndexBean?.new_class?.list!!)
                    courseAdapter?.refresh(respIndexBean?.new_class?.list)
                }
                tab?.customView?.findViewById<TextView>(R.id.tabTextView)
                    ?.setTextColor(resources.getColor(R.color.color_11a665))
            }
        })

        // 滑动时收起悬浮按钮
        ns_scrollView.setOnTouchListener(object : View.OnTouchListener {
            // ACTION_DOWN records the start y. The first ACTION_MOVE with a different y hides the
            // floating button, and isShowFloatImage keeps it from running again.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> startY = event.y
                    MotionEvent.ACTION_MOVE -> if (isShowFloatImage && event.y != startY) hideFloatImage()
                    MotionEvent.ACTION_UP -> upTime = System.currentTimeMillis()
                }
                // Returning false leaves the event unconsumed, so the NestedScrollView still
                // scrolls.
                return false
            }
        })
    }


    /**
     * Slides ivBindView right by 15dp plus half its layout width, so part of it stays on screen.
     * For example, on a 3x screen dp2px(15) = 45 and a width of 120 px gives a shift of 105 px.
     * fillAfter keeps the final position and alpha fades it to 0.3. A view animation only moves
     * the drawing, so the click area stays where the view is laid out.
     */
    fun hideFloatImage() {
        isShowFloatImage = false
        val rightMargin = DensityUtils.dp2px(15f)
        ta = TranslateAnimation(
            0f, (rightMargin + ivBindView.layoutParams.width / 2).toFloat(),
            0f, 0f
        )
        ta?.duration = 500
        ta?.fillAfter = true
        ivBindView.startAnimation(ta)
        ivBindView.alpha = 0.3f
    }

    /**
     * Compared against each ACTION_MOVE y to tell a real drag from a plain tap.
     */
    internal var startY = 0f
    var upTime: Long = 0

    private fun initScrollviewListener() {
        ns_scrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY < DensityUtils.dp2px(40f)) {
                rl_title.visibility = View.GONE
                StatusBarUtil.setTranslucentForImageViewInFragment(
                    activity,
                    0,
                    rl_search
                );
            } else {
                rl_title.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtil.setStatusBarDarkMode(activity);
                }
            }
        }
    }

    /**
     * Starts the home request and fires four independent filter requests. Their callbacks can
     * return in any order, and each writes only its own field. Errors are ignored, so a failed
     * request leaves that field as it was, which is null on the first run.
     */
    override fun initData() {
        smartRefreshLayout.autoRefresh()
        getData()

        DataInterfaceCallbackUtils.getFilterData(object : OnFilterDataInterfaces {
            override fun onError(call: Call<Mobile<RespFilter>>?, t: Throwable?) {
            }

            override fun onFilterData(respFilter: RespFilter?, type: String) {
                this@HomeFragment.respFilterBean = respFilter;
            }
        }, "TYPE_NORMAL")

        DataInterfaceCallbackUtils.getFilterData(object : OnFilterDataInterfaces {
            override fun onError(call: Call<Mobile<RespFilter>>?, t: Throwable?) {
            }

            override fun onFilterData(respFilter: RespFilter?, type: String) {
                this@HomeFragment.kakaRespFilterBean = respFilter;
            }
        }, "3")
        DataInterfaceCallbackUtils.getFilterData(object : OnFilterDataInterfaces {
            override fun onError(call: Call<Mobile<RespFilter>>?, t: Throwable?) {
            }

            override fun onFilterData(respFilter: RespFilter?, type: String) {
                this@HomeFragment.jrSchoolBean = respFilter;
            }
        }, "1")

        DataInterfaceCallbackUtils.getFilterData(object : OnFilterDataInterfaces {
            override fun onError(call: Call<Mobile<RespFilter>>?, t: Throwable?) {
            }

            override fun onFilterData(respFilter: RespFilter?, type: String) {
                this@HomeFragment.smallJrBean = respFilter;
            }
        }, "5")

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // rl_headlines, rl_activity and rl_parentClassroom all open HeadlinesActivity with a
            // different title and type: 2, 3 and 1.
            R.id.et_search -> startActivity(Intent(activity, SearchActivity::class.java))
            R.id.mAdmissionView -> goToAdmissionActivity()
            R.id.mSchoolSearchView -> goToCampusQueryActivity()
            R.id.mEvalTestingView -> goToMultiTalentActivity()
            R.id.rl_headlines -> HeadlinesActivity.startActivity(requireActivity(), "巨人头条", 2)
            R.id.rl_activity -> HeadlinesActivity.startActivity(requireActivity(), "巨人公开课", 3)
            R.id.rl_parentClassroom -> HeadlinesActivity.startActivity(requireActivity(), "家长课堂", 1)
            R.id.iv_image1 -> goToMyCourseActivity()
            R.id.iv_image2 -> goTo25Activity()
            R.id.iv_image3 -> goToCourseAttendanceActivity()
        }
    }

    private fun goToMyCourseActivity() {
        startActivity(Intent(activity, MyCourseActivity::class.java))
    }

    /**
     * Nothing happens before the first home response. After that, act25 is opened through the same
     * navigator as banners.
     */
    private fun goTo25Activity() {
        if (respIndexBean!=null){
            SchemeNavigator.gotoBannerDetailActivity(
                requireActivity(),
                respIndexBean!!.act25
            );
        }
    }

    private fun goToCourseAttendanceActivity() {
        val intent = Intent(activity, ClassAttendanceActivity::class.java);
        intent.putExtra("KEY_DATE", System.currentTimeMillis());
        // Intent(intent) copies the intent built above, so the KEY_DATE extra, the current time in
        // milliseconds, goes along with it.
        startActivity(Intent(intent));
    }

    private fun goToAdmissionActivity() {
        // A null or empty mUserID counts as logged out and sends the user to LoginActivity
        // instead.
        if (mUserID.isNullOrEmpty()) startActivity(Intent(activity, LoginActivity::class.java))
        else startActivity(Intent(activity, AdmissionDiagnosisActivity::class.java))
    }

    private fun goToCampusQueryActivity() {
        startActivity(Intent(activity, CampusQueryActivity::class.java))
    }

    private fun goToMultiTalentActivity() {
        // 判断用户有无登录记录，没有则导入到登录界面
        if (mUserID.isNullOrEmpty()) startActivity(Intent(activity, LoginActivity::class.java))
        else startActivity(Intent(activity, MultiTalentActivity::class.java));
    }

    /**
     * Builds a SearchResultActivity intent for menuList[position] and picks a filter set by
     * app_indx_cat_type: "3", "1", "5", or the normal set otherwise. The chosen set's checked
     * flags are reset and set on the shared field, which is then put into the intent. Each click
     * rewrites the flags, so the previous click's marks do not carry over.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        val context: Context? = this@HomeFragment.getContext()

        val intent: Intent = Intent(context, SearchResultActivity::class.java)
        val cat: RespCat = menuList!![position]

        intent.putExtra("app_indx_cat_type", cat.app_indx_cat_type)
        if (cat.app_indx_cat_type == "3") {

            // For type "3", every subject is cleared and then the first one is checked. The
            // category name is not matched here.
            kakaRespFilterBean?.subject?.forEachIndexed { index, it ->
                it.checked = false
            }
            if (kakaRespFilterBean?.subject != null && kakaRespFilterBean!!.subject!!.size > 0) {
                kakaRespFilterBean!!.subject!!.get(0).checked = true
            }
            intent.putExtra("CART_SUBJECT_ID", cat.app_indx_cat_param)
            intent.putExtra("respFilter", kakaRespFilterBean)
            intent.putExtra("respFilterType", "3")

            startActivity(intent)
        } else if (cat.app_indx_cat_type == "1") {

            var isSelect = false
            jrSchoolBean?.subject?.forEachIndexed { index, it ->
                if (it.subject_name == cat!!.app_indx_cat_name ?: "NONE") {
                    it.checked = !isSelect
                    isSelect = true
                } else {
                    it.checked = false
                }
            }
            // If no subject name matched, the first subject is checked so the result screen always
            // has one subject selected when the list is non-empty.
            if (!isSelect) {
                if (jrSchoolBean?.subject != null && jrSchoolBean!!.subject!!.isNotEmpty()) {
                    jrSchoolBean!!.subject!!.get(0).checked = true
                }
            }

            var isCheckedSeason = false
            jrSchoolBean?.season?.forEachIndexed { index, it ->
                if (it.st_id == cat.app_indx_cat_param) {
                    it.checked = true
                    isCheckedSeason = true
                } else {
                    it.checked = false
                }
            }
            if (!isCheckedSeason) {
                if (jrSchoolBean?.season != null && jrSchoolBean!!.season!!.isNotEmpty()) {
                    jrSchoolBean!!.season!!.get(0).checked = true
                }
            }

            // For this type, the category parameter is sent as CART_SUBJECT_ID and is also used
            // above to pick the season.
            intent.putExtra("CART_SUBJECT_ID", cat.app_indx_cat_param)
            intent.putExtra("respFilter", jrSchoolBean)
            intent.putExtra("respFilterType", "1")

            startActivity(intent)
        } else if (cat.app_indx_cat_type == "5") {

            var isSelect = false
            smallJrBean?.subject?.forEachIndexed { index, it ->
                if (it.subject_name == cat!!.app_indx_cat_name ?: "NONE") {
                    it.checked = !isSelect
                    isSelect = true
                } else {
                    it.checked = false
                }
            }
            if (!isSelect) {
                if (smallJrBean?.subject != null && smallJrBean!!.subject!!.isNotEmpty()) {
                    smallJrBean!!.subject!!.get(0).checked = true
                }
            }

            var isCheckedSeason = false
            smallJrBean?.season?.forEachIndexed { index, it ->
                if (it.st_id == cat.app_indx_cat_param) {
                    it.checked = true
                    isCheckedSeason = true
                } else {
                    it.checked = false
                }
            }
            if (!isCheckedSeason) {
                if (smallJrBean?.season != null && smallJrBean!!.season!!.isNotEmpty()) {
                    smallJrBean!!.season!!.get(0).checked = true
                }
            }

            intent.putExtra("CART_SUBJECT_ID", cat.app_indx_cat_param)
            intent.putExtra("respFilter", smallJrBean)
            intent.putExtra("respFilterType", "5")

            startActivity(intent)
        } else {

            var isSelect = false
            // The default branch marks respFilterBean the same way, but it sends no
            // CART_SUBJECT_ID extra.
            respFilterBean?.subject?.forEachIndexed { index, it ->
                if (it.subject_name == cat!!.app_indx_cat_name ?: "NONE") {
                    it.checked = !isSelect
                    isSelect = true
                } else {
                    it.checked = false
                }
            }
            if (!isSelect) {
                if (respFilterBean?.subject != null && respFilterBean!!.subject!!.isNotEmpty()) {
                    respFilterBean!!.subject!!.get(0).checked = true
                }
            }

            var isCheckedSeason = false
            respFilterBean?.season?.forEachIndexed { index, it ->
                if (it.st_id == cat.app_indx_cat_param) {
                    it.checked = true
                    isCheckedSeason = true
                } else {
                    it.checked = false
                }
            }
            if (!isCheckedSeason) {
                if (respFilterBean?.season != null && respFilterBean!!.season!!.isNotEmpty()) {
                    respFilterBean!!.season!!.get(0).checked = true
                }
            }

            intent.putExtra("respFilter", respFilterBean)
            intent.putExtra("respFilterType", "TYPE_NORMAL")

            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The headline ticker scrolls only while the fragment is resumed, and onPause stops it.
        vTextView.startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        vTextView.stopAutoScroll()

    }


    /**
     * Reverses showEmpty. The sections are shown, the title turns white over the banner, and the
     * status bar is made translucent again.
     */
    private fun showContent() {
        banner_bg_container.beVisible()
        loop_layout.beVisible()
        rv_menu.beVisible()
        section_1.beVisible()
        section_2.beVisible()
        section_3.beVisible()
        section_4.beVisible()
        section_5.beVisible()
        xtb_course.beVisible()
        rv_course.beVisible()
        rl_headlines.beVisible()
        rv_headlines.beVisible()
        ivBindView.beVisible()
        tv_bottom_view.beVisible()
        emptyLayout?.beGone()
        tv_title.setTextColor(resources.getColor(R.color.color_ffffff));

        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, rl_search);
    }

    /**
     * Hides every content section and shows emptyLayout with the given image, message and button
     * label. The title turns black and dark status bar icons are used from API 23 up, because no
     * banner is behind them.
     */
    private fun showEmpty(res: Int, tip: String, btnStr: String) {
        banner_bg_container.beGone()
        loop_layout.beGone()
        rv_menu.beGone()
        section_1.beGone()
        section_2.beGone()
        section_3.beGone()
        section_4.beGone()
        section_5.beGone()
        xtb_course.beGone()
        rv_course.beGone()
        rl_headlines.beGone()
        rv_headlines.beGone()
        ivBindView.beGone()
        tv_bottom_view.beGone()
        emptyLayout.beVisible()
        emptyImageView.setImageResource(res)
        tipTextView.setText(tip)
        tipBtn.setText(btnStr)
        tv_title.setTextColor(resources.getColor(R.color.color_000000));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarDarkMode(activity);
        }

    }

    private fun getData() {
        // The loop is stopped before each request. success() restarts it only when the response
        // carries a banner list.
        loop_layout.stopLoop()

        DataInterfaceCallbackUtils.getHomeData(
            object : OnHomeDataInterface {
                override fun onHomeData(respIndex: RespIndex?) {

                    // The tabs are rebuilt on each response, so the selection returns to the hot
                    // tab, matching the hot_class list that success() loads.
                    xtb_course.removeAllTabs()
                    xtb_course.addTab(xtb_course.newTab().setText("热门课程"))
                    xtb_course.addTab(xtb_course.newTab().setText("新课推荐"))
                    val hotTab: XTabLayout.Tab? = xtb_course.getTabAt(0)
                    val newTab: XTabLayout.Tab? = xtb_course.getTabAt(1)
                    hotTab?.setCustomView(R.layout.item_course_tab)
                    newTab?.setCustomView(R.layout.item_course_tab)
                    hotTab?.customView?.findViewById<TextView>(R.id.tabTextView)?.text = "热门课程"
                    newTab?.customView?.findViewById<TextView>(R.id.tabTextView)?.text = "新课推荐"
                    hotTab?.customView?.findViewById<TextView>(R.id.tabTextView)
                        ?.setTextColor(resources.getColor(R.color.color_11a665))
                    smartRefreshLayout?.finishRefresh()
                    // Stored before success() because success() reads every section from
                    // respIndexBean.
                    respIndexBean = respIndex
                    success()
                }

                override fun onError(call: Call<Mobile<RespIndex>>?, t: Throwable?) {
                    smartRefreshLayout.finishRefresh()
                    // The empty page is shown only when no response has ever succeeded. A failed
                    // refresh keeps the content already on screen.
                    if (respIndexBean == null) showEmpty(
                        R.drawable.icon_net_faile,
                        "网络未连接，请检查您的网络设置",
                        "点击刷新"
                    )
                }
            },
            mUserID,
            SPUtils.getStringPreference(requireActivity(), "JRTeacherApp", "teach_type", "").toString()

        )
    }

    /**
     * Each section is replaced only when its data is non-null, otherwise the previous data stays
     * on screen. showContent runs at the end in every case.
     */
    private fun success() {
        if (respIndexBean?.banner != null) {
            images.clear()
            images.addAll(respIndexBean?.banner!!)

            banners.clear()
            bannerBgImages.clear()
            for (i in images.indices) {
                banners.add(images[i])
                // !! requires every banner to carry app_banner_bg_img, otherwise this throws
                // NullPointerException.
                bannerBgImages.add(images[i].app_banner_bg_img!!)
            }
            startBanner()
        }

        if (respIndexBean?.indx_cat != null) {
            menuList.clear()
            menuList.addAll(respIndexBean?.indx_cat!!)
            homeMenuAdapter?.refresh(respIndexBean?.indx_cat)
        }
        if (respIndexBean?.headline?.list != null) {
            headlineList.clear()
            headlineList.addAll(respIndexBean?.headline?.list!!)
            val titleList: MutableList<String> = ArrayList()
            for (i in headlineList.indices) {
                // !! likewise requires a title on every headline. These titles feed the vertical
                // ticker.
                titleList.add(headlineList[i].app_news_title!!)
            }
            initVerticalTextview(titleList)
            headlinesAdapter?.refresh(respIndexBean?.headline?.list!!)
        }
        if (respIndexBean?.jract?.list != null) {
            activityList.clear()
            activityList.addAll(respIndexBean?.jract?.list!!)
            activityAdapter?.refresh(respIndexBean?.jract?.list)
        }
        if (respIndexBean?.parent_cls_room?.list != null) {
            classroomList.clear()
            classroomList.addAll(respIndexBean?.parent_cls_room?.list!!)
            homePopularCourseAdapter?.refresh(respIndexBean?.parent_cls_room?.list)
        }
        if (respIndexBean?.hot_class?.list != null) {
            courseList.clear()
            courseList.addAll(respIndexBean?.hot_class?.list!!)
            courseAdapter?.refresh(respIndexBean?.hot_class?.list)
        }
        // An empty about_jr list is treated like null, so the previous entries are kept.
        if (respIndexBean?.about_jr != null && !respIndexBean?.about_jr!!.isEmpty()) {
            understandList.clear()
            understandList.addAll(respIndexBean?.about_jr!!)
        }
        showContent()
    }

    private fun initVerticalTextview(titleList: List<String>) {
        // The cast holds because success() builds titleList as an ArrayList.
        vTextView?.setTextList(titleList as ArrayList<String>)
        vTextView?.setOnItemClickListener(object : AutoScrollTextView.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(activity, HeadlinesActivity::class.java)
                intent.putExtra("title", "巨人头条")
                intent.putExtra("type", 2)
                startActivity(intent)
            }
        })
    }

    override fun getContentView(): Int {
        return R.layout.fragment_home2
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onLoginStateChange(loginEvent: LoginEvent) {
        // ThreadMode.MAIN delivers this on the main thread. The user id is read again first so the
        // reload in initData uses the new login state.
        mUserID = UserUtils.getTeacherId(requireActivity());

        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun messageEventBus(event: MessageEvent) {
        // Only the "grade" message triggers a reload, and other messages are ignored.
        when (event.firstMessage) {
            "grade" -> {
                initData()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the banner loop, then undoes the EventBus registration made in onCreate.
        loop_layout?.stopLoop()
        EventBus.getDefault().unregister(this)
    }
}
