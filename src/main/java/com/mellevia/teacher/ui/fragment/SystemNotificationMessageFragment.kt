/*
 * Shows one of two teacher message lists, either system notices or course reminders, chosen by the
 * "source" argument, and pages through it from the server using the last message's id and push
 * time as a cursor. initView binds the matching adapter and registers a broadcast receiver and
 * EventBus; initListener and initData drive getData, which routes to getSystemData or
 * getCourseData, and those replace or extend list or listCourse and recount unread rows. Push
 * broadcasts come in through MessageReceiver and getUnReadMessage(String), while MessageEvents
 * patch read flags or reload. The isLoading flag keeps at most one list request pending, and
 * position remembers the last opened row.
 */
package com.mellevia.teacher.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CourseMessageBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespMessage
import com.mellevia.teacher.common.AppManager
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.event.LoginEvent
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.interfaces.MessageInterface
import com.mellevia.teacher.ui.activity.MessageDetailsActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.bellevex.JswApp.fragments.BaseFragment
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_system_notification_message.*

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 系统通知展示
 */
class SystemNotificationMessageFragment : BaseFragment(), AdapterView.OnItemClickListener,
    MessageInterface,
    MessageFragment.OnSystemNotificationMarkAllReadClickListener,
    MessageFragment.OnCourseNotificationMarkAllReadClickListener {

    /**
     * Kept so initView can unregister an earlier instance before registering a new one, and so
     * onDestroy can unregister it; set back to null after that.
     */
    private var myReceiver: MessageReceiver? = null//广播接受者。接受推送信息，进行消息条数更新操作
    /**
     * Exactly "systemFragment" selects the system-notice adapter and getSystemData; any other
     * value, including null when no arguments were given, selects the course-reminder path. Only
     * "courseMessage" adds the row to the detail intent.
     */
    private var source: String? = null//上个界面传来的值,用来区分不同的系统消息
    private var messageAdapter: BaseRecyclerAdapter<RespMessage>? = null
    private var messageCourseAdapter: BaseRecyclerAdapter<CourseMessageBean>? = null
    /**
     * Index of the row last opened through goToMessageDetailActivity or onItemClick;
     * messageEventBus uses it to mark that row read, and it stays null until a row is opened.
     */
    private var position: Int? = null
    /**
     * Read from the "type" argument and sent as app_tea_msg_type by getData; setUserVisibleHint
     * acts only on 1 or 2, and messageEventBus passes it to getUnReadMessage, where "1" means
     * system and anything else means course.
     */
    private var type = 0
    /**
     * Overwritten from each successful list response and decremented by deleteMessage, which
     * compares it with the list size to decide whether to fetch more rows.
     */
    private var totalCount = 0 //列表总数 客户端根据拉到的数据，自行判断是否还需要调用加载更多。totalCount需要从服务器返回的数据获取。
    /**
     * Set in onCreate; setUserVisibleHint ignores calls that come before it.
     */
    private var isCreated = false
    /**
     * Set by getSystemData and getCourseData before enqueueing and cleared by
     * refreshAndLoadMoreFinish on either outcome; any list request made while it is true is
     * dropped, not queued.
     */
    private var isLoading = false

    /**
     * The owner sets these through the three setters. The first is told whether the current list
     * has any unread row; the other two are told false after mark-all-read succeeds for their
     * kind.
     */
    private var mMarkAllReadVisibilityCallBack: ((isVisible: Boolean) -> Unit)? = null
    private var mSystemUnreadMessageNumberVisibilityCallBack: ((isVisible: Boolean) -> Unit)? = null
    private var mCourseUnreadMessageNumberVisibilityCallBack: ((isVisible: Boolean) -> Unit)? = null

    /**
     * Both lists are reassigned to the server's list on refresh, so the adapters are handed the
     * new reference through refresh and notifyChange rather than relying on the one passed at
     * construction.
     */
    private var list = mutableListOf<RespMessage>()
    private var listCourse = mutableListOf<CourseMessageBean>()

    /**
     * Cursor taken from the last row of the latest page. When a value is empty, getData omits that
     * parameter and the server returns the newest page; refresh, initData and getUnReadMessage
     * clear both values before reloading.
     */
    private var dividerTimeStamp = ""
    private var dividerMsgId = ""

    override fun getContentView(): Int = R.layout.fragment_system_notification_message

    fun setMarkAllReadVisibilityCallBack(callBack: (isVisible: Boolean) -> Unit) {
        mMarkAllReadVisibilityCallBack = callBack
    }

    fun setSystemUnreadMessageNumberVisibilityCallBack(callBack: (isVisible: Boolean) -> Unit) {
        mSystemUnreadMessageNumberVisibilityCallBack = callBack
    }

    fun setCourseUnreadMessageNumberVisibilityCallBack(callBack: (isVisible: Boolean) -> Unit) {
        mCourseUnreadMessageNumberVisibilityCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
    }

    /**
     * Receives MessageEvent on the main thread. The read events patch the item at the position
     * stored when it was opened. The push-refresh event reloads this fragment's own type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: com.mellevia.teacher.utils.MessageEvent) {
        when (event.twoMesaage) {
            ConstantUtils.SYSTEM_NOTICE_ISREAD -> {
                // Skips stale indexes: if a row was opened at position 5 and deletions have since
                // shrunk the list to 3 items, 5 > 2 and nothing is changed.
                if (position == null || position!! > (list.size - 1)) {
                    return
                }
                val item = list[position!!]
                item.app_tea_msg_read = "1"
                //notify change
                messageAdapter?.notifyDataSetChanged()
            }
            ConstantUtils.COURSE_NOTICE_ISREAD -> {
                if (position == null || position!! > (listCourse.size - 1)) {
                    return
                }
                val item = listCourse[position!!]
                item.app_tea_msg_read = "1"
                //notify change
                messageCourseAdapter?.notifyDataSetChanged()
            }
            // Calls getUnReadMessage with this fragment's own type, so with type 1 only a system
            // fragment reloads, and with any other type only a course fragment reloads.
            ConstantUtils.SYSTEMM_PUSH_REFRESH -> {
                //刷新列表
                getUnReadMessage(type.toString())
            }
        }
    }

    override fun initView() {
        // initView may run more than once per instance, so the previous receiver is unregistered
        // first to avoid two receivers delivering the same broadcast.
        myReceiver?.let { this.requireContext().unregisterReceiver(it) }
        myReceiver = MessageReceiver(this)
        //注册广播
        val filter = IntentFilter()
        // This action string must match the one MessageReceiver.onReceive checks, or every
        // broadcast is ignored.
        filter.addAction("packageManager.LocatiopnBroadcast")
        this.requireContext().registerReceiver(myReceiver, filter)
        val bundle = arguments
        if (bundle != null) {
            source = bundle.getString("source")
            type = bundle.getInt("type")
        }
        rv_systemMessage.layoutManager = LinearLayoutManager(requireActivity())
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Which adapter is bound decides which list every later request, delete and read update
        // touches.
        if (source == "systemFragment") {
            messageAdapter = object : BaseRecyclerAdapter<RespMessage>(
                    list,
                    R.layout.item_system_message_notice, this
            ) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMessage?, position: Int) {
                    holder?.findViewById(R.id.v_divider)?.visibility = View.VISIBLE
                    //根据消息的类型，显示不同的颜色和类型文字
                    if (model?.app_tea_msg_sub_type == "1") {
                        holder?.findViewById(R.id.v_divider)?.setBackgroundColor(resources.getColor(R.color.color_11a665))
                        holder?.text(R.id.tv_message_name, "已付款消息")
                    } else if (model?.app_tea_msg_sub_type == "2") {
                        holder?.findViewById(R.id.v_divider)?.setBackgroundColor(resources.getColor(R.color.color_ff6733))
                        holder?.text(R.id.tv_message_name, "待付款消息")
                    } else {
                        holder?.findViewById(R.id.v_divider)?.visibility = View.INVISIBLE
                        holder?.findViewById(R.id.v_divider)?.setBackgroundColor(resources.getColor(R.color.color_333333))
                        holder?.text(R.id.tv_message_name, "系统公告")
                    }

                    // The small dot is shown only for read flag "0"; any other value, including
                    // null, hides it.
                    if (model?.app_tea_msg_read == "0") {
                        holder?.findViewById(R.id.smallRound)?.visibility = View.VISIBLE
                    } else {
                        holder?.findViewById(R.id.smallRound)?.visibility = View.GONE
                    }
                    holder?.text(R.id.tv_message_content, model?.app_tea_msg_cont)
                    holder?.text(R.id.tv_messageTime, model?.app_tea_msg_push_time)
                    //处理查看详情
                    if (model?.app_push_type.isNullOrEmpty() || model?.app_push_type == "1") {
                        holder?.findViewById(R.id.tvLookDetails)?.beGone()
                    } else {
                        holder?.findViewById(R.id.tvLookDetails)?.beVisible()
                    }
                    //设置小图标
                    if (model?.app_push_type == "2") {
                        val ivIcon = holder?.findViewById(R.id.iv_icon) as ImageView
                        if (model.app_push_img.isNullOrEmpty()) {
                            ivIcon.beGone()
                        } else {
                            ivIcon.beVisible()
                            Glide.with(requireActivity()).load(model.app_push_img).into(ivIcon)
                        }
                    } else {
                        holder?.findViewById(R.id.iv_icon)!!.beGone()
                    }

                    //条目点击事件
                    (holder!!.findViewById(R.id.rl_course_msg_layout) as RelativeLayout).setOnClickListener {
                        goToMessageDetailActivity(position)
                    }

                    //删除事件
                    (holder.findViewById(R.id.iv_sys_message_delete) as ImageView).setOnClickListener {
                        val activity = requireActivity()
                        val window = activity.windowManager
                        val defaultDisplay = window.defaultDisplay
                        val width = defaultDisplay.width - DensityUtils.dp2px(30f)
                        DialogUtils.deleteConfirmDialog(activity, "您要删除此消息吗？", "取消", "删除", width, object : DialogUtils.OnDialogClickListener{
                            override fun onClick(which: View?, dialog: AlertDialog?) {
                                // In this branch the swipe menu is scrolled closed, deleteMessage
                                // is called with the row's id, and the dialog is dismissed.
                                if (which?.id == R.id.dialog_btn_cancel) {
                                    (holder.findViewById(R.id.swipeMenuLayout) as SwipeMenuLayout).scrollTo(0, 0)
                                    // A null id turns into the text "null" through toString, which
                                    // deleteMessage then sends to the server.
                                    deleteMessage(model?.app_tea_msg_id.toString())//如果是删除操作，则调用删除方法，否则去消息详情
                                    dialog?.dismiss()
                                }
                            }
                        }, true, true)
                    }

                }
            }
            rv_systemMessage.adapter = messageAdapter
        } else {
            // Course rows always use the title "上课提醒" and take their text from the nested content
            // field, so a null wrapper shows an empty text.
            messageCourseAdapter =
                    object : BaseRecyclerAdapter<CourseMessageBean>(
                            listCourse,
                            R.layout.item_system_message, this
                    ) {
                        override fun onBindViewHolder(
                                holder: SmartViewHolder?,
                                model: CourseMessageBean?,
                                position: Int
                        ) {
                            holder?.text(R.id.tv_message_name, "上课提醒")
                            holder?.text(R.id.tv_messageTime, model?.app_tea_msg_push_time)
                            holder?.text(R.id.tv_message_content,
                                model?.app_tea_msg_cont?.content)
                            if (model?.app_tea_msg_read == "0") {
                                holder?.findViewById(R.id.smallRound)?.visibility = View.VISIBLE
                            } else {
                                holder?.findViewById(R.id.smallRound)?.visibility = View.GONE
                            }
                            (holder?.findViewById(R.id.rl_sys_msg_layout) as RelativeLayout).setOnClickListener {
                                goToMessageDetailActivity(position)
                            }

                            (holder!!.findViewById(R.id.iv_course_notify_delete) as ImageView).setOnClickListener {
                                val activity = requireActivity()
                                val window = activity.windowManager
                                val defaultDisplay = window.defaultDisplay
                                val width = defaultDisplay.width - DensityUtils.dp2px(30f)
                                DialogUtils.deleteConfirmDialog(activity, "您要删除此消息吗？", "取消", "删除", width, object : DialogUtils.OnDialogClickListener{
                                    override fun onClick(which: View?, dialog: AlertDialog?) {
                                        if (which?.id == R.id.dialog_btn_cancel) {
                                            deleteMessage(model?.app_tea_msg_id.toString())//如果是删除操作，则调用删除方法，否则去消息详情
                                            dialog?.dismiss()
                                        }
                                    }
                                }, true, true)
                            }
                        }
                    }
            rv_systemMessage.adapter = messageCourseAdapter
        }
    }

    override fun initListener() {
        // The retry button on the error view reloads from the newest page through initData.
        statusView.setOnRetryClickListener { initData() }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Refresh clears the cursor so the server returns the newest page, which then replaces
            // the list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //重置时间戳,刷新应该重置时间戳为默认值，从最新的开始取
                dividerTimeStamp = ""
                dividerMsgId = ""
                getData(type.toString(), ConstantUtils.RefreshOrLoadmore.REFRESH)
            }

            // Load-more keeps the cursor, so the server continues after the last row already
            // shown.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(type.toString(), ConstantUtils.RefreshOrLoadmore.LOADMORE)
            }
        })
    }

    /**
     * Resets the cursor and reloads the newest page; if another list request is already pending,
     * the isLoading check drops this one.
     */
    override fun initData() {
        //重置时间戳
        dividerTimeStamp = ""
        dividerMsgId = ""
        refreshLayout!!.autoRefresh()
        getData(type.toString(), ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    /**
     * Called from MessageReceiver when a push arrives. "1" reloads system notices and any other
     * value reloads course reminders, each from the newest message, only when that kind is the
     * one this fragment shows.
     */
    override fun getUnReadMessage(app_tea_msg_type: String) {
        if (app_tea_msg_type == "1") {
            if (source != "systemFragment") {
                return
            }
            //重置时间戳
            dividerTimeStamp = ""
            dividerMsgId = ""
            // The message type sent is the literal "1" or "2" here, not the type field that
            // getData sends.
            getDataPush("1")
        } else {
            if (source == "systemFragment") {
                return
            }
            //重置时间戳
            dividerTimeStamp = ""
            dividerMsgId = ""
            getDataCourse("2")
        }
    }

    /**
     * Refreshes the system list. It sends no cursor params, so the newest page comes back and
     * replaces list.
     */
    private fun getDataPush(type: String) {
        val params = LinkedHashMap<String, String>()
        params["app_tea_id"] = UserUtils.getTeacherId(requireActivity())
        params["app_tea_msg_type"] = type
        val body = HttpUtils.createRequestBody(params)
        // refreshAndLoadMoreFinish ends this refresh state when the response or failure arrives.
        refreshLayout!!.autoRefresh()
        getSystemData(body, ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    /**
     * Course counterpart of getDataPush: no cursor parameters, so the newest course page replaces
     * listCourse.
     */
    private fun getDataCourse(type: String) {
        val params = LinkedHashMap<String, String>()
        params["app_tea_id"] = UserUtils.getTeacherId(requireActivity())
        params["app_tea_msg_type"] = type
        val body = HttpUtils.createRequestBody(params)
        refreshLayout!!.autoRefresh()
        getCourseData(body, ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    /**
     * Builds the list request for both refresh and load-more. For example, after a page whose last
     * row has id 57, a load-more also sends app_tea_msg_id=57 and that row's push time. It routes
     * by source, not by the type argument.
     */
    private fun getData(type: String, refreshOrLoadmore: ConstantUtils.RefreshOrLoadmore) {
        val params = LinkedHashMap<String, String>()
        params["app_tea_id"] = UserUtils.getTeacherId(requireActivity())
        params["app_tea_msg_type"] = type
        //分页参数：上一页最后一条消息的ID和推送时间
        if (dividerMsgId.isNotEmpty()) {
            params["app_tea_msg_id"] = dividerMsgId
        }
        if (dividerTimeStamp.isNotEmpty()) {
            params["app_tea_msg_push_time"] = dividerTimeStamp
        }
        val body = HttpUtils.createRequestBody(params)
        if (source == "systemFragment") {
            getSystemData(body, refreshOrLoadmore)
        } else {
            getCourseData(body, refreshOrLoadmore)
        }
    }

    /**
     * Both success and failure call refreshAndLoadMoreFinish first, which clears isLoading again;
     * a call made while a request is pending returns with no retry.
     */
    private fun getCourseData(body: RequestBody, status: ConstantUtils.RefreshOrLoadmore) {
        if (isLoading) {
            return
        }
        isLoading = true
        val apiManager = HttpUtils.getApiManager()
        apiManager.getMessage4(body).enqueue(object : Callback<Mobile<List<CourseMessageBean>>> {
            override fun onResponse(
                call: Call<Mobile<List<CourseMessageBean>>>?,
                response: Response<Mobile<List<CourseMessageBean>>>?
            ) {
                refreshAndLoadMoreFinish()
                // On a non-200 or empty body, the empty view is shown only when nothing is listed
                // yet, so rows already shown stay; the toast shows the server message or an empty
                // text.
                if (response == null || response.body() == null || response.body()!!.code != 200) {
                    if (listCourse.isEmpty()) {
                        //不显示全部标记为已读的文字
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                        statusView.showEmpty(
                                R.drawable.empty_message,
                            "暂无消息",
                            "",
                            false
                        )
                    }

                    ToastUtils.toastShowShort(
                        requireActivity(),
                        if (response?.body()?.message != null) response.body()!!.message else ""
                    )
                    return
                }
                // totalCount is taken from every successful page, load-more included.
                totalCount = response.body()!!.totalCount
                if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
                    val data = response.body()!!.data
                    // An empty refresh shows the empty view and returns without clearing
                    // listCourse or touching the mark-all-read callback.
                    if (null == data || data.size <= 0) {
                        statusView.showEmpty(
                                R.drawable.empty_message,
                            "暂无消息",
                            "",
                            false
                        )
                        return
                    } else {
                        statusView.showContent()
                        listCourse.clear()
                        //记录时间戳，以及消息ID
                        dividerTimeStamp =
                            data.last().app_tea_msg_push_time.toString()
                        dividerMsgId = data.last().app_tea_msg_id.toString()
                        // listCourse now points at the response's list, which the adapter is
                        // refreshed with and later load-more pages are appended to.
                        listCourse = data as MutableList<CourseMessageBean>
                        messageCourseAdapter?.refresh(listCourse)
                        getUnMessageReadMessage(listCourse)
                    }
                } else if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                    val data = response.body()!!.data
                    // An empty load-more leaves the cursor as it was, so the next load-more asks
                    // from the same point.
                    if (null == data || data.size <= 0) {
                        ToastUtils.toastShowShort(requireActivity(), "没有更多数据了")
                    } else {
                        //记录时间戳，以及消息ID
                        dividerTimeStamp =
                            data.last().app_tea_msg_push_time.toString()
                        dividerMsgId = data.last().app_tea_msg_id.toString()
                        listCourse.addAll(data)
                        messageCourseAdapter?.notifyChange(listCourse)
                        getUnMessageReadMessage(listCourse)
                    }
                }
            }

            // Any failure hides mark-all-read. A failed load-more keeps the current view, while a
            // failed refresh shows the network error view, with a toast only when the token has
            // not been invalidated.
            override fun onFailure(call: Call<Mobile<List<CourseMessageBean>>>?, t: Throwable?) {
                refreshAndLoadMoreFinish()

                // 不显示全部标记为已读的文字
                mMarkAllReadVisibilityCallBack?.invoke(false)

                if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                    return
                }
                if (!AppManager.isTokenInvalided()) {
                    ToastUtils.toastShowLong(requireContext(), "网络连接失败")
                }
                statusView.showEmpty(
                        R.drawable.icon_net_faile,
                    "网络未连接，请检查您的网络设置",
                    "点击刷新",
                    true
                )
            }
        })
    }

    /**
     * Same flow as getCourseData, but for system notices through getMessage3, updating list,
     * messageAdapter and the RespMessage unread count.
     */
    private fun getSystemData(body: RequestBody, status: ConstantUtils.RefreshOrLoadmore) {
        if (isLoading) {
            return
        }
        isLoading = true
        val apiManager = HttpUtils.getApiManager()
        apiManager.getMessage3(body).enqueue(object : Callback<Mobile<List<RespMessage>>> {
            override fun onResponse(
                call: Call<Mobile<List<RespMessage>>>?,
                response: Response<Mobile<List<RespMessage>>>?
            ) {
                refreshAndLoadMoreFinish()
                // Same rule as the course path: the empty view only when list is empty, and a
                // toast in every failure case.
                if (response == null || response.body() == null || response.body()!!.code != 200) {
                    if (list.isEmpty()) {
                        //不显示全部标记为已读的文字
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                        statusView.showEmpty(
                                R.drawable.empty_message,
                            "暂无消息",
                            "",
                            false
                        )
                    }

                    ToastUtils.toastShowShort(
                        requireActivity(),
                        if (response?.body()?.message != null) response.body()!!.message else ""
                    )
                    return
                }
                totalCount = response.body()!!.totalCount
                if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
                    val data = response.body()!!.data
                    if (null == data || data.size <= 0) {
                        statusView.showEmpty(
                                R.drawable.empty_message,
                            "暂无消息",
                            "",
                            false
                        )
                        return
                    } else {
                        statusView.showContent()
                        list.clear()
                        //记录时间戳，以及消息ID
                        dividerTimeStamp =
                            data.last().app_tea_msg_push_time.toString()
                        dividerMsgId = data.last().app_tea_msg_id.toString()
                        // list is now the response's list; messageAdapter is refreshed with it,
                        // and later pages are added to it.
                        list = data as MutableList<RespMessage>
                        messageAdapter?.refresh(list)
                        getUnReadMessage(list)
                    }
                } else if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                    val data = response.body()!!.data
                    // An empty load-more leaves the cursor unchanged and only shows a toast.
                    if (null == data || data.size <= 0) {
                        ToastUtils.toastShowShort(requireActivity(), "没有更多数据了")
                    } else {
                        //记录时间戳，以及消息ID
                        dividerTimeStamp =
                            data.last().app_tea_msg_push_time.toString()
                        dividerMsgId = data.last().app_tea_msg_id.toString()
                        list.addAll(data)
                        messageAdapter?.notifyChange(list)
                        getUnReadMessage(list)
                    }
                }
            }

            // A failed load-more returns after hiding mark-all-read; a failed refresh replaces the
            // content with the network error view.
            override fun onFailure(call: Call<Mobile<List<RespMessage>>>?, t: Throwable?) {
                refreshAndLoadMoreFinish()

                // 不显示全部标记为已读的文字
                mMarkAllReadVisibilityCallBack?.invoke(false)
                if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                    return
                }
                if (!AppManager.isTokenInvalided()) {
                    ToastUtils.toastShowLong(requireContext(), "网络连接失败")
                }
                statusView.showEmpty(
                        R.drawable.icon_net_faile,
                    "网络未连接，请检查您的网络设置",
                    "点击刷新",
                    true
                )
            }
        })
    }

    /**
     * Only zero versus non-zero matters: read flags "0", "1", "0" give num 2, so the callback gets
     * true; an empty list gives false.
     */
    private fun getUnReadMessage(list: List<RespMessage>) {
        // 获取未读信息数量
        var num = 0
        for (model in list) {
            if (model.app_tea_msg_read == "0") {
                num += 1
            }
        }
        if (num == 0) {
            mMarkAllReadVisibilityCallBack?.invoke(false)
        } else {
            mMarkAllReadVisibilityCallBack?.invoke(true)
        }
    }

    /**
     * Same count as getUnReadMessage over course rows, reported through the same mark-all-read
     * callback.
     */
    private fun getUnMessageReadMessage(listCourse: List<CourseMessageBean>) {
        // 获取未读信息数量
        var num = 0
        for (model in listCourse) {
            if (model.app_tea_msg_read == "0") {
                num += 1
            }
        }
        if (num == 0) {
            mMarkAllReadVisibilityCallBack?.invoke(false)
        } else {
            mMarkAllReadVisibilityCallBack?.invoke(true)
        }
    }

    //标记系统通知所有消息已读
    override fun markSysNotificationAllRead() {
        val sysType = "1"
        markAllRead(sysType)
    }

    //标记课程提醒所有消息已读
    override fun markCourseNotificationAllRead() {
        val type = "2"
        markAllRead(type)
    }

    /**
     * Marks every message of one type read on the server. The parameter named type hides the field
     * of that name inside this method.
     */
    private fun markAllRead(type: String) {
        val params = LinkedHashMap<String, String>()
        params["app_tea_id"] = UserUtils.getTeacherId(requireActivity())
        params["app_tea_msg_type"] = type
        val body = HttpUtils.createRequestBody(params)
        val apiManager = HttpUtils.getApiManager()
        apiManager.markAllRead(body).enqueue(object : Callback<Mobile<Any>> {
            override fun onResponse(call: Call<Mobile<Any>>?, response: Response<Mobile<Any>>?) {
                // message.toString() shows the text "null" when the body or message is missing.
                if (response == null || response.body() == null || response.body()!!.code != 200) {
                    ToastUtils.toastShowShort(
                        requireActivity(),
                        response?.body()?.message.toString()
                    )
                    return
                }

                //发送事件
                EventBus.getDefault().post(
                    com.mellevia.teacher.utils.MessageEvent(
                        200.toString(),
                        ConstantUtils.SYSTEMM_PUSH_REFRESH
                    )
                )


                // Rows are flagged read locally so the dots vanish at once; this updates the list
                // of the given type even when this fragment shows the other kind, in which case
                // that list is normally empty.
                when (type) {
                    "1" -> {
                        mSystemUnreadMessageNumberVisibilityCallBack?.invoke(false)
                        for (model in list) {
                            model.app_tea_msg_read = "1"
                        }
                        messageAdapter?.notifyDataSetChanged()
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                    }
                    "2" -> {
                        mCourseUnreadMessageNumberVisibilityCallBack?.invoke(false)
                        for (model in listCourse) {
                            model.app_tea_msg_read = "1"
                        }
                        messageCourseAdapter?.notifyDataSetChanged()
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                    }
                }
            }

            override fun onFailure(call: Call<Mobile<Any>>?, t: Throwable?) {
                ToastUtils.toastShowLong(requireActivity(), "全部标记已读失败，请重试！")
            }
        })
    }

    //删除指定条数的消息
    fun deleteMessage(msgId: String) {
        val params = LinkedHashMap<String, String>()
        params["app_tea_id"] = UserUtils.getTeacherId(requireActivity())
        params["app_tea_msg_id"] = msgId
        val body = HttpUtils.createRequestBody(params)
        val apiManager = HttpUtils.getApiManager()
        apiManager.deleteMessage(body).enqueue(object : Callback<Mobile<Any>> {
            override fun onResponse(call: Call<Mobile<Any>>?, response: Response<Mobile<Any>>?) {
                if (response == null || response.body() == null || response.body()!!.code != 200) {
                    ToastUtils.toastShowShort(
                        requireActivity(),
                        response?.body()?.message.toString()
                    )
                    return
                }
                // Keeps totalCount in step with the server so the load-more check below compares
                // against the remaining count.
                totalCount--
                //发送事件
                EventBus.getDefault().post(
                    com.mellevia.teacher.utils.MessageEvent(
                        200.toString(),
                        ConstantUtils.SYSTEMM_PUSH_REFRESH
                    )
                )

                if (source == "systemFragment") {
                    // 移除后下标前移，用已删除条数修正下标
                    val size = list.size
                    var removed = 0
                    // Each removal shifts later rows down, so the index is corrected by the count
                    // removed so far; with ids [a, b, a] and msgId a, index 0 is removed, b stays,
                    // and the last a is found at index 1.
                    for (num in 0 until size) {
                        val index = num - removed
                        if (list[index].app_tea_msg_id == msgId) {
                            list.removeAt(index)
                            removed++
                        }
                    }
                    messageAdapter?.notifyChange(list)
                    getUnReadMessage(list)
                    //列表不足10条且服务器还有更多数据时，继续加载
                    if (list.size <= 10 && list.size < totalCount) {
                        getData(type.toString(), ConstantUtils.RefreshOrLoadmore.LOADMORE)
                    }
                    // When the last row is gone, the empty view replaces the list and
                    // mark-all-read is hidden.
                    if (list.size == 0) {
                        statusView.showEmpty(
                                R.drawable.empty_message,
                            "暂无消息",
                            "",
                            false
                        )
                        //不显示全部标记为已读的文字
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                    }
                } else {
                    // 移除后下标前移，用已删除条数修正下标
                    val size = listCourse.size
                    var removed = 0
                    // Same id-matching removal as the system branch, applied to listCourse.
                    for (num in 0 until size) {
                        val index = num - removed
                        if (listCourse[index].app_tea_msg_id == msgId) {
                            listCourse.removeAt(index)
                            removed++
                        }
                    }
                    messageCourseAdapter?.notifyChange(listCourse)
                    getUnMessageReadMessage(listCourse)
                    //列表不足10条且服务器还有更多数据时，继续加载
                    if (listCourse.size <= 10 && listCourse.size < totalCount) {
                        getData(type.toString(), ConstantUtils.RefreshOrLoadmore.LOADMORE)
                    }
                    if (listCourse.size == 0) {
                        statusView.showEmpty(
                                R.drawable.empty_message,
                            "暂无消息",
                            "",
                            false
                        )
                        //不显示全部标记为已读的文字
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                    }
                }
            }

            override fun onFailure(call: Call<Mobile<Any>>?, t: Throwable?) {
                ToastUtils.toastShowLong(requireContext(), "消息删除失败，请重试！")
            }
        })
    }

    override fun onClick(v: View?) {

    }

    /**
     * Same routing as goToMessageDetailActivity, using the position supplied by AdapterView.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val intent = Intent(requireActivity(), MessageDetailsActivity::class.java)
        intent.putExtra("source", source)
        if (source == "systemFragment") {
            Log.e("info", "系统通知")
            // Both kinds use the extra key "listCourse"; for a source that is neither value, the
            // intent carries only "source".
            intent.putExtra("listCourse", list[position] as Serializable)
        } else if (source == "courseMessage") {
            Log.e("info", "课程提醒")
            intent.putExtra("listCourse", listCourse[position] as Serializable)
        }
        // Stored before navigating so a later read event from the detail screen marks this row.
        this.position = position
        if (source == "systemFragment") {//无跳转逻辑
            if (list[position].app_push_type.isNullOrEmpty()
                    || list[position].app_tea_msg_sub_type == "1"
                    || list[position].app_tea_msg_sub_type == "2"
                    || list[position].app_push_type == "1"
            ) {
                startActivity(intent)
            } else {
                if (list[position].app_push_type == "2") {
                    if (list[position].app_tea_msg_read == "0") {
                        readMessage(list[position].app_tea_msg_id!!, position)
                    }
                    SchemeNavigator.gotoWebViewActivity(
                        requireContext(),
                        list[position].app_push_param!!,
                        "详情"
                    )
                } else if (list[position].app_push_type == "3") {
                    SchemeNavigator.gotoCourseDetailActivity(
                        requireContext(),
                        list[position].app_push_param ?: ""
                    )
                    if (list[position].app_tea_msg_read == "0") {
                        readMessage(list[position].app_tea_msg_id!!, position)
                    }
                }
            }
        } else {
            startActivity(intent)
        }
    }

    /**
     * Opens a row from the list. System rows with an empty or "1" push type, or sub type "1" or
     * "2", open MessageDetailsActivity. Push type "2" opens a web view with push param, "3" opens
     * course detail, and any other type opens nothing. Course rows always open
     * MessageDetailsActivity.
     */
    internal fun goToMessageDetailActivity(position: Int) {
        val intent = Intent(requireActivity(), MessageDetailsActivity::class.java)
        intent.putExtra("source", source)
        if (source == "systemFragment") {
            Log.e("info", "系统通知")
            intent.putExtra("listCourse", list[position] as Serializable)
        } else if (source == "courseMessage") {
            Log.e("info", "课程提醒")
            intent.putExtra("listCourse", listCourse[position] as Serializable)
        }
        this.position = position
        if (source == "systemFragment") {//无跳转逻辑
            if (list[position].app_push_type.isNullOrEmpty()
                    || list[position].app_tea_msg_sub_type == "1"
                    || list[position].app_tea_msg_sub_type == "2"
                    || list[position].app_push_type == "1"
            ) {
                startActivity(intent)
            } else {
                if (list[position].app_push_type == "2") {
                    // Only unread rows are reported; readMessage flips the local flag once the
                    // server confirms.
                    if (list[position].app_tea_msg_read == "0") {
                        readMessage(list[position].app_tea_msg_id!!, position)
                    }
                    SchemeNavigator.gotoWebViewActivity(
                        requireContext(),
                        list[position].app_push_param!!,
                        "详情"
                    )
                } else if (list[position].app_push_type == "3") {
                    SchemeNavigator.gotoCourseDetailActivity(
                        requireContext(),
                        list[position].app_push_param ?: ""
                    )
                    if (list[position].app_tea_msg_read == "0") {
                        readMessage(list[position].app_tea_msg_id!!, position)
                    }
                }
            }
        } else {
            startActivity(intent)
        }
    }

    /**
     * Reports one message as read. On a 200 response it sets the flag on list at the index
     * captured when the call was made and redraws; any other result or failure leaves the row
     * unchanged.
     */
    private fun readMessage(app_stu_msg_id: String, position: Int) {
        // An empty id returns before any request is made.
        if (app_stu_msg_id.isEmpty()) {
            return
        }
        val params = LinkedHashMap<String, String>()
        params["app_tea_msg_id"] = app_stu_msg_id
        val body = HttpUtils.createRequestBody(params)
        val apiManager = HttpUtils.getApiManager()
        apiManager.readMessage(body).enqueue(object : Callback<Mobile<Any>> {
            override fun onResponse(
                call: Call<Mobile<Any>>?,
                response: Response<Mobile<Any>>?
            ) {

                if (response == null || response.body() == null || response.body()!!.code != 200) {
                    return
                }
                list[position].app_tea_msg_read = "1"
                messageAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<Mobile<Any>>?, t: Throwable?) {

            }
        })
    }

    /**
     * Forwards push broadcasts to a MessageInterface. Only app_tea_msg_type "1" or "2" is passed
     * on; a missing extra becomes an empty text and is ignored.
     */
    class MessageReceiver(private val mMessageInterface: MessageInterface) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            if (intent.action != "packageManager.LocatiopnBroadcast") {
                return
            }

            val app_tea_msg_type = intent.getStringExtra("app_tea_msg_type") ?: ""
            Log.e("info", "消息列表接收到数据$app_tea_msg_type")
            if (app_tea_msg_type == "1") {
                Log.e("info", "11消息列表接收到数据$app_tea_msg_type")
                mMessageInterface.getUnReadMessage("1")
            } else if (app_tea_msg_type == "2") {
                Log.e("info", "22消息列表接收到数据$app_tea_msg_type")
                mMessageInterface.getUnReadMessage("2")
            }
        }
    }

    /**
     * On becoming visible, recomputes mark-all-read from the cached list without a network call;
     * this can be called before onCreate, hence the isCreated check, and types other than 1 or 2
     * do nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isCreated) {
            return
        }

        if (isVisibleToUser) {
            if (type == 1) {
                getUnReadMessage(list)
            } else if (type == 2) {
                getUnMessageReadMessage(listCourse)
            }
        }
    }

    /**
     * Unregisters from EventBus and the receiver; clearing myReceiver stops a later initView from
     * unregistering it a second time.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this)
        }
        // With no context attached, the receiver is not unregistered here.
        myReceiver?.let { context?.unregisterReceiver(it) }
        myReceiver = null

    }

    /**
     * Both success and failure of login re-read the teacher id and reload from the newest page
     * through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(loginEvent: LoginEvent) {
        if (loginEvent.loginState == LoginEvent.STATE_SUCCESS) {
            Log.e("system notify", "success")
            mUserID = UserUtils.getTeacherId(requireActivity())
            initData()
        } else if (loginEvent.loginState == LoginEvent.STATE_FAIL) {
            Log.e("system notify", "failed")
            mUserID = UserUtils.getTeacherId(requireActivity())
            initData()
        }
    }

    /**
     * Ends both refresh and load-more because callers do not track which one started the request,
     * and clears isLoading so the next list request is allowed.
     */
    private fun refreshAndLoadMoreFinish() {
        isLoading = false
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

}
