/*
 * Shows one course as a single RecyclerView of mixed item types fetched through ProductProvider,
 * with a four-tab indicator above it. While the data loads, the adapter index where each section
 * starts is recorded. The scroll listener compares the first visible position with those indices
 * to highlight a tab, and tapping a tab scrolls to its section through smoothMoveToPosition. The
 * share button opens a dialog for WeChat, QQ, Qzone or the clipboard once course data exists. When
 * opened from a push message, the screen also marks that message read and may post an EventBus
 * refresh.
 */
package com.mellevia.teacher.ui.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import com.mellevia.teacher.JRApplication
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CourseDetailTableTitle
import com.mellevia.teacher.bean.CourseTeacherEvaluate
import com.mellevia.teacher.bean.GoodCourseTableTitle
import com.mellevia.teacher.bean.MessageNumberBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.core.share.ShareFactory
import com.mellevia.teacher.core.share.ShareInter
import com.mellevia.teacher.core.share.SharePLatform
import com.mellevia.teacher.feture.product.ProductProvider
import com.mellevia.teacher.feture.product.ui.CourseDetailAdapter
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DirectoryUtils
import com.mellevia.teacher.utils.LocationFailEvent
import com.mellevia.teacher.utils.LocationLatLonEvent
import com.mellevia.teacher.utils.MapUtils
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.dialog.ChooseShareDialog
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import kotlinx.android.synthetic.main.activity_course_details.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseDetailActivity : BaseActivity() {

    /**
     * Created with the activity as context for the WeChat platform. It is nullable, so both WeChat
     * dialog branches skip sharing through ?.run when the factory yields null.
     */
    private val shareInter: ShareInter? = ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT)


    private lateinit var mProductProvider: ProductProvider

    /**
     * Must be supplied in the launching intent. initView reads it before building the adapter, and
     * loadData sends it to getCourseDetail.
     */
    private lateinit var mAppClassHotClassId: String
    private var mAdapter: CourseDetailAdapter? = null
    private var dialog: ChooseShareDialog? = null
    /**
     * Defaults to true when the intent has no such extra, and is passed unchanged to
     * getCourseDetail.
     */
    private var mHasCoupon: Boolean = true       //是否有优惠券
    private var app_push_msg_id: String? = null
    /**
     * Decides whether a successful mark-as-read in getPushMessageRead also posts a refresh
     * MessageEvent.
     */
    private var isRefresh: Boolean = false
    /**
     * Target URL shared by every share channel and by the clipboard copy.
     */
    private lateinit var mShareUrl: String
    private lateinit var mMapUtils: MapUtils
    /**
     * Adapter index of the course item. This and the three section indices below are filled in
     * loadData and stay 0 until data arrives, so every range test collapses to position 0 before
     * loading.
     */
    private var coursePosition: Int = 0
    var courseDetalisPositon: Int = 0
    var stEvaluationPosition: Int = 0
    /**
     * Holds only the latest vertical scroll delta; it is logged and not read elsewhere.
     */
    private var mDy: Int = 0
    var courseRecommedPosition: Int = 0

    //判断是哪个Item占满全屏，
    private var firstItemPosition: Int = 0
    /**
     * Set to 1 once the loaded data contains a recommendation table title.
     */
    private var firstPosition1: Int = 0

    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_course_details

    /**
     * Reads the intent extras, sets up the toolbar, and binds the adapter to the same
     * courseDataList instance that loadData appends to, so notifyDataSetChanged is enough to show
     * new items.
     */
    override fun initView() {
        setTitle("课程详情")
        isVisibleBack(true)
        iv_right.setImageResource(R.drawable.icon_more)
        // Hidden until onDataSuccess shows it. doShare also returns early while mCourseData is
        // null.
        iv_right.beGone()
        // The bundled asset path is passed to the WeChat share as its image.
        iv_right.setOnClickListener { doShare("file:///android_asset/share.png") }

        mAppClassHotClassId = intent.getStringExtra(KEY_APP_CLASS_HOT_CLASS_ID)
        mHasCoupon = intent.getBooleanExtra(KEY_APP_CLASS_HAS_COUPON, true)
        app_push_msg_id = intent.getStringExtra(APP_PUSH_MSG_ID)
        isRefresh = intent.getBooleanExtra(IS_REFRESH, false)
        // Marks the message read only when the screen was opened with a non-empty push message id.
        if (!app_push_msg_id.isNullOrEmpty()) {
            getPushMessageRead(app_push_msg_id)
        }

        mShareUrl = intent.getStringExtra(KEY_SHARE_URL)
        isVisibleBack(true)

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = CourseDetailAdapter(courseDataList, this, mAppClassHotClassId)
        recyclerView.adapter = mAdapter
        // Tapping a "next" item opens another instance of this screen for that item's class_id.
        mAdapter?.setNextCallBack { item ->
            SchemeNavigator.gotoCourseDetailActivity(this, item.class_id, false)
        }
    }

    protected override fun initListener() {
        // Keeps the tab indicator in step with the list by mapping the first visible adapter
        // position to a tab index.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, x: Int, y: Int) {
                super.onScrolled(recyclerView, x, y)
                mDy = y
                Log.e("info", "位置${mDy}")
                val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                // 当前屏幕看到的子项中第一个Item的position
                firstItemPosition = layoutManager.findFirstVisibleItemPosition()

                //判断滑动到那块了
                if (y > 0) {
                    // On downward scrolls, half-open ranges choose the tab. With sections at 0, 3,
                    // 7 and 10, a first visible position of 5 falls in [3,7) and selects tab 1,
                    // while 12 selects tab 3.
                    if (firstItemPosition >= coursePosition && firstItemPosition < courseDetalisPositon) {
                        //向下滑动
                        indicator.onPageSelected(0)
                        indicator.beVisible()
                        indicator.onPageScrolled(0, 0f, 10)
                    } else if (firstItemPosition >= courseDetalisPositon && firstItemPosition < stEvaluationPosition) {
                        indicator.beVisible()
                        indicator.onPageSelected(1)
                        indicator.onPageScrolled(1, 0f, 10)
                    } else if (firstItemPosition >= stEvaluationPosition && firstItemPosition < courseRecommedPosition) {
                        indicator.beVisible()

                        indicator.onPageSelected(2)
                        indicator.onPageScrolled(2, 0f, 10)
                    } else if (firstItemPosition >= courseRecommedPosition) {
                        indicator.beVisible()
                        indicator.onPageSelected(3)
                        indicator.onPageScrolled(3, 0f, 10)
                    }
                } else if (y < 0) {
                    // On upward scrolls only upper bounds are tested. A first visible position at
                    // or beyond courseRecommedPosition leaves the current tab unchanged.
                    if (firstItemPosition < courseDetalisPositon) {
                        //向上滑动
                        indicator.onPageSelected(0)
                        indicator.beVisible()
                        indicator.onPageScrolled(0, 0f, 10)

                    } else if (firstItemPosition < stEvaluationPosition && firstItemPosition >= courseDetalisPositon) {
                        indicator.beVisible()
                        indicator.onPageSelected(1)
                        indicator.onPageScrolled(1, 0f, 10)
                    } else if (firstItemPosition < courseRecommedPosition && firstItemPosition >= stEvaluationPosition) {
                        indicator.beVisible()
                        indicator.onPageSelected(2)
                        indicator.onPageScrolled(2, 0f, 10)
                    }
                }

                // When the list cannot scroll further up it is at its top, so the indicator is
                // hidden, overriding any tab just shown above.
                if (recyclerView != null && !recyclerView.canScrollVertically(-1)) {
                    indicator.beGone()
                }
                Log.e("info", "y滑动滑动$y")
                Log.e("info", "x滑动滑动$x")
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Second step of smoothMoveToPosition. A target below the visible range is first
                // only brought into view. Once scrolling settles, the call repeats, now finds the
                // target on screen and scrolls by its top so it lands at the top edge. The flag is
                // cleared first so this happens once.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false
                    smoothMoveToPosition(recyclerView!!, mToPosition)

                }
            }
        }
        )

        // Retry simply runs the same request again.
        statusView.setOnRetryClickListener { loadData() }
    }

    /**
     * Shared with smoothMoveToPosition: the pending target index and whether a follow-up scroll is
     * due when the list goes idle.
     */
    private var mToPosition: Int = 0
    private var mShouldScroll: Boolean = false

    /**
     * The provider has to exist before loadData, which calls it. The indicator is built next and
     * then starts on tab 3.
     */
    protected override fun initData() {
        mProductProvider = ProductProvider()
        mMapUtils = MapUtils()
        loadData()
        initIndicator()
        indicator.onPageSelected(3)
        indicator.onPageScrolled(3, 0f, 10)
    }

    /**
     * Tab order must match the indices 0–3 used by the scroll listener and by the click handler
     * below.
     */
    private var titleList: MutableList<String> = mutableListOf("课程", "详情", "评价", "推荐")
    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titleList.size
            // Each tab is a ClipPagerTitleView wrapped in a BadgePagerTitleView, so a badge view
            // can sit beside the title text.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val clipPagerTitleView = ClipPagerTitleView(context!!)
                clipPagerTitleView.text = titleList[index]
                clipPagerTitleView.textSize = DensityUtils.dp2px(16f).toFloat()
                clipPagerTitleView.textColor = resources.getColor(R.color.color_666666)
                clipPagerTitleView.clipColor = resources.getColor(R.color.color_11a665)
                // A tap highlights the tab right away and then scrolls. Tab 0 hides the indicator
                // and scrolls to index 0, not to coursePosition.
                clipPagerTitleView.setOnClickListener {
                    indicator.onPageSelected(index)
                    indicator.onPageScrolled(index, 0f, 10)
                    // 获取最第一个显示的recyclerView，以及最后一个显示的
                    val firstPosition = recyclerView?.getChildLayoutPosition(recyclerView.getChildAt(0))
                    val lastPosition = recyclerView?.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
                    when (index) {
                        0 -> {
                            indicator.beGone()
                            recyclerView.smoothScrollToPosition(0)
                        }
                        1 -> {
                            smoothMoveToPosition(recyclerView, courseDetalisPositon)
                        }
                        2 -> {
                            smoothMoveToPosition(recyclerView, stEvaluationPosition)
                        }
                        3 -> {
                            smoothMoveToPosition(recyclerView, courseRecommedPosition)
                        }
                    }
                }
                // Wraps the clip title in the badge container, which is what getTitleView returns.
                badgePagerTitleView.innerPagerTitleView = clipPagerTitleView
                // 设置Badge
                val badgeView = LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null)
                badgePagerTitleView.badgeView = badgeView
                badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 1.0))
                badgePagerTitleView.yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, -5)
                // Keeps the badge visible when its tab is selected.
                badgePagerTitleView.isAutoCancelBadge = false
                return badgePagerTitleView
            }

            // The underline takes its width from the title content, in the same green used as the
            // title clip colour.
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(resources.getColor(R.color.color_11a665))
                return indicator
            }
        }
        indicator.navigator = commonNavigator

    }

    /**
     * Picks one of three cases by comparing the target with the visible range. With items 4..9
     * visible: target 2 is above, so the list smooth-scrolls to it; target 7 is on screen, so
     * movePosition is 3 and the list scrolls by child 3's top; target 12 is below, so the list
     * scrolls and marks a second pass for onScrollStateChanged.
     */
    internal fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        when {
            position < firstItem -> mRecyclerView.smoothScrollToPosition(position)
            position <= lastItem -> {
                val movePosition = position - firstItem
                // Protects getChildAt from an index outside the currently attached children.
                if (movePosition in 0..(mRecyclerView.childCount - 1)) {
                    val top = mRecyclerView.getChildAt(movePosition).top
                    mRecyclerView.smoothScrollBy(0, top)
                }
            }
            else -> {
                mRecyclerView.smoothScrollToPosition(position)
                mToPosition = position
                mShouldScroll = true
            }
        }
    }


    /**
     * The course item returned with the list. It is null until the first successful load and
     * supplies the share title.
     */
    private var mCourseData: RespCourse.RespCourseChild2? = null

    /**
     * Backing list handed to the adapter in initView; loadData appends each response to it.
     */
    private var courseDataList = ArrayList<Any>()
    private fun loadData() {
        // Fixed fallback coordinate strings are used when the application holds no longitude or
        // latitude.
        val lon_lng = JRApplication.instance.longitude?.toString()
                ?: "116.38" //lon_lng  是否为null
        val lat = JRApplication.instance.latitude?.toString() ?: "39.90"
        mProductProvider.getCourseDetail(mAppClassHotClassId, mUserID, lon_lng, lat, mHasCoupon,
                { data, course ->
                    mCourseData = course
                    // Shows content and the share button before the list is updated.
                    onDataSuccess()
                    courseDataList.addAll(data)
                    // Records where each section starts by type. If a type appears more than once,
                    // the last index wins because each match overwrites. The indices are positions
                    // within data, which equal adapter positions while courseDataList was empty
                    // before addAll.
                    data.forEachIndexed { index, coursebrand ->
                        when (coursebrand) {
                            is RespCourse.RespCourseChild2 -> coursePosition = index
                            is CourseDetailTableTitle -> courseDetalisPositon = index
                            is CourseTeacherEvaluate -> stEvaluationPosition = index
                            is GoodCourseTableTitle -> {
                                courseRecommedPosition = index
                                firstPosition1 = 1
                            }
                        }
                    }

                    // Called after the section indices are set, so scroll and tab logic see them
                    // as soon as the list redraws.
                    mAdapter?.notifyDataSetChanged()
                }, {
            onDataFail()
        })

    }

    private fun onDataSuccess() {
        statusView.showContent()
        iv_right.beVisible()
    }

    /**
     * Hides sharing and shows the empty state with a retry action, which triggers loadData through
     * the retry listener.
     */
    private fun onDataFail() {
        iv_right.beGone()
        statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
    }

    /**
     * Request code expected in onRequestPermissionsResult for the location permission.
     */
    private var REQUEST_CODE = 10000
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE -> {
                // Counts as granted only when the first result is granted and the first permission
                // is coarse location. The location client is then started through MapUtils.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                    mMapUtils.getClientOption(this)
                } else {
                    ToastUtils.toastShowShort(this, "请到设置页面打开定位权限")
                }
            }
        }
    }

    /**
     * Runs on the main thread per ThreadMode.MAIN and only logs the latitude.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(event: LocationLatLonEvent) {
        Log.e("event----", "lat ${event.latitude}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationFailed(event: LocationFailEvent) {

    }

    /**
     * 分享
     */
    private fun doShare(url: String) {
        // Sharing needs loaded course data; with none, no dialog is shown.
        if (mCourseData == null) {
            return
        }
        val courseShareTitle = "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。"
        // The dialog calls back with the clicked view's id, and every branch dismisses the dialog
        // after its action.
        dialog = ChooseShareDialog(this, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.ll_QQFriend -> {
                        share2QQ("req_type")
                        dialog?.dismiss()
                    }
                    R.id.ll_microblog -> {
                        share2QZONE("req_type")
                        dialog?.dismiss()
                    }
                    R.id.ll_copy -> {
                        clipLink()
                        ToastUtils.toastShowShort(this@CourseDetailActivity, "复制成功")
                        dialog?.dismiss()
                    }
                    R.id.tv_cancelShare -> {
                        dialog?.dismiss()
                    }
                    R.id.ll_sendWxFriend -> {
                        // The share title falls back to fixed text when the course has no
                        // class_name.
                        shareInter?.run {
                            share(url, mCourseData?.class_name
                                    ?: "课程详情", courseShareTitle, mShareUrl, SharePLatform.SHARE_TYPE_MOMENT)
                        }
                        dialog?.dismiss()
                    }
                    R.id.ll_wxCircleFriends -> {
                        shareInter?.run {
                            share(url, mCourseData?.class_name
                                    ?: "课程详情", courseShareTitle, mShareUrl, SharePLatform.SHARE_TYPE_SESSION)
                        }
                        dialog?.dismiss()
                    }
                }
            }
        })
        // Hides the copy entry, so the ll_copy branch is reached only if the dialog shows it
        // anyway.
        dialog?.setCopyVisible(View.GONE)
        dialog?.show()
    }


    private fun share2QQ(shareType: String) {
        // A new Tencent instance is created on each share and kept in mTencent. The shareType
        // string becomes a bundle key with value 1, and the listener ignores every outcome.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val params = Bundle()
        params.putInt(shareType, 1)
        val title = mCourseData?.class_name ?: "课程详情"
        params.putString("title", title)
        params.putString("summary", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。")
        params.putString("targetUrl", mShareUrl)
        params.putString("imageUrl", "")
        params.putString("appName", "示例教师端")
        mTencent?.shareToQQ(this, params, object : IUiListener {
            override fun onCancel() {
            }

            override fun onComplete(o: Any) {
            }

            override fun onError(uiError: UiError) {
            }
        })
    }

    /**
     * Most recent Tencent instance, replaced by both share2QQ and share2QZONE.
     */
    private var mTencent: Tencent? = null
    private fun share2QZONE(shareType: String) {
        // Unlike share2QQ, the image goes in as a list holding a local share image path from
        // DirectoryUtils.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val params = Bundle()
        params.putInt(shareType, 1)
        val title = mCourseData?.class_name ?: "课程详情"
        params.putString("title", title)
        params.putString("summary", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。")
        params.putString("targetUrl", mShareUrl)
        params.putString("appName", "示例教师端")
        val arrayList = ArrayList<String>()
        Log.e("url---", "${DirectoryUtils.getShareImgPath(this)}")
        arrayList.add(DirectoryUtils.getShareImgPath(this))
        params.putStringArrayList("imageUrl", arrayList)
        mTencent?.shareToQzone(this, params, object : IUiListener {
            override fun onCancel() {
            }

            override fun onComplete(o: Any) {
            }

            override fun onError(uiError: UiError) {
            }
        })
    }

    private fun clipLink() {
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Copies only the share URL as plain text and replaces the current primary clip.
        val mClipData = ClipData.newPlainText("text", mShareUrl)
        clipboardManager.primaryClip = mClipData
    }

    /**
     * 将推送消息标记为已读
     */
    private fun getPushMessageRead(pushMsgId: String?) {
        // Without a stored teacher id nothing is sent. Otherwise the teacher id and message id go
        // as the request body.
        if (UserUtils.getTeacherId(this).isNullOrEmpty())
            return

        val dataMap = LinkedHashMap<String, String>()
        dataMap.put("app_tea_id", UserUtils.getTeacherId(this))
        dataMap.put("app_push_msg_id", "$pushMsgId")
        val requestBody = HttpUtils.createRequestBody(dataMap)
        HttpUtils.getApiManager().getPushUnReadMessage(requestBody).enqueue(object : Callback<Mobile<MessageNumberBean>> {
            override fun onFailure(call: Call<Mobile<MessageNumberBean>>?, t: Throwable?) {

            }

            override fun onResponse(call: Call<Mobile<MessageNumberBean>>?, response: Response<Mobile<MessageNumberBean>>?) {
                // Success needs both code 200 and a MessageNumberBean payload. Only then, and only
                // when isRefresh is set, is the refresh event posted; failures are ignored
                // silently.
                if (response?.body()?.code == 200 && response.body()?.data is MessageNumberBean) {
                    Log.e("info", "点击通知 数据已读")
                    if (isRefresh) {
                        EventBus.getDefault().post(MessageEvent(200.toString(), ConstantUtils.SYSTEMM_PUSH_REFRESH))
                    }
                }
            }

        })
    }

    override fun onClick(v: View) {

    }

    /**
     * Intent extra keys read in initView. Callers must use these exact names, and
     * KEY_APP_CLASS_HOT_CLASS_ID and KEY_SHARE_URL are needed because they go into lateinit
     * non-null properties.
     */
    companion object {
        const val KEY_APP_CLASS_HOT_CLASS_ID = "KEY_APP_CLASS_HOT_CLASS_ID"  //进入课程详情页面的参数
        const val KEY_APP_CLASS_HAS_COUPON = "KEY_APP_CLASS_HAS_COUPON"
        const val KEY_SHARE_URL = "KEY_SHARE_URL"
        const val APP_PUSH_MSG_ID = "APP_PUSH_MSG_ID"
        const val IS_REFRESH = "IS_REFRESH"
    }

}
