/*
 * Shows one online class's header details and its video list, and keeps each video's evaluation
 * state in sync through EventBus. initView registers for events, reads the RespCourseChild2 passed
 * as the "dataBean" extra, attaches the adapter to listData and starts the video request. initData
 * fills the header from the same bean, so it only shows values once initView has assigned datas.
 * The request posts class_id and the teacher id. A code-200 reply with videos replaces listData,
 * an empty reply shows the empty state, and any other reply toasts the server message. A
 * "haveEvaluation" event marks one video as evaluated, and onDestroy unregisters.
 */
package com.mellevia.teacher.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.OnlineVideoListBean
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.StyleData
import com.mellevia.teacher.ui.adapter.OnlineClassDerailsAdapter
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.activity_online_classroom_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 *在线教室详情
 *
 */
class OnlineClassRoomDetailsActivity: BaseActivity() {
    /**
     * Course bean taken from the intent; it is null until initView runs.
     */
    var datas:RespCourse.RespCourseChild2?=null
    var adapter: OnlineClassDerailsAdapter?=null
    var onlineVideoListBean: OnlineVideoListBean?=null
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than being reassigned.
     */
    var listData: MutableList<OnlineVideoListBean.VideoItems> = ArrayList()
    var class_id = ""


    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        datas = intent?.getSerializableExtra("dataBean") as RespCourse.RespCourseChild2
        tv_title.text = "在线视频"
        rv_recycler.layoutManager = LinearLayoutManager(this)
        // The adapter is given the class id, or "" when the bean has none.
        adapter = OnlineClassDerailsAdapter(this,listData,datas?.class_id ?: "")
        rv_recycler.adapter = adapter
        getDatas_2()
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_online_classroom_details
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }
    override fun initData() {
        tv_tag.background = StyleData.getSeasonShape(datas?.style)
        tv_tag.setTextColor(StyleData.getSeasonTextColor(datas?.style))
        val name = datas?.class_season_name
        // The tag shows only the first character of the season name, so "春季班" shows "春"; a null or
        // empty name leaves the tag text unchanged.
        if (name!=null && name.isNotEmpty()){
            tv_tag.text = name.substring(0,1)
        }
        tv_courseName.text = datas?.class_name
        tv_class_status.text = datas?.class_status
        // The status background is chosen by exact text match, and any other status keeps the
        // layout's default background.
        if (datas?.class_status == "已开课"){
            tv_class_status?.background = (resources?.getDrawable(R.drawable.shape_gradient_58d09c_11a665)) }
        else if (datas?.class_status == "已结课"){
            tv_class_status?.background  = (resources?.getDrawable(R.drawable.shape_gradient_d2d2d2_bebfc0)) }
        // Missing dates become empty strings, so open date A and end date B give "A-B", and a
        // missing end date gives "A-".
        tv_classNo.text = datas?.class_open_date.orEmpty()+"-"+datas?.class_end_date.orEmpty()
        tv_startTime.text = datas?.class_start_time
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: MessageEvent) {
        when(event.firstMessage){
            "haveEvaluation" ->{
                // twoMesaage is parsed as the list index of the evaluated video, so "2" marks
                // listData[2]; the size check only skips the update when no videos are loaded.
                val currPattern = event.twoMesaage.toInt()
                if (listData.size>0){
                    listData[currPattern].curr_is_evaluste = "true"
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun getDatas_2(){
        // Without a class id no request is sent, and the status view is left as it was.
        if (datas!=null && !datas?.class_id.isNullOrEmpty() ){
            val params = LinkedHashMap<String, String?>()
            params["class_id"] = datas?.class_id
            params["tea_id"]= UserUtils.getTeacherId(this)
            // LinkedHashMap keeps class_id before tea_id in the order they were inserted.
            val body = HttpUtils.createRequestBody(params)
            val apiManager = HttpUtils.getApiManager()
            apiManager.getVideoList(body).enqueue(object : Callback<Mobile<OnlineVideoListBean>> {
                override fun onFailure(call: Call<Mobile<OnlineVideoListBean>>?, t: Throwable?) {
                    ToastUtils.toastShowLong(this@OnlineClassRoomDetailsActivity,"网络连接失败")
                }
                override fun onResponse(call: Call<Mobile<OnlineVideoListBean>>?, response: Response<Mobile<OnlineVideoListBean>>?) {
                    if (response!=null && response.body()?.code==200) {
                        val data = response.body()?.data
                        // A null data object or an empty class_video list shows the empty state
                        // and returns before listData is touched, so any earlier items stay in the
                        // list.
                        if (data == null || data.class_video!!.size <= 0) {
                            statusView.showEmpty(R.drawable.empty_video,"暂无视频哟～","", false)
                            return
                        }
                        seussceeDatas(data)
                        return
                    }
                    // Reached when the response is null or the code is not 200; the toast shows
                    // the server message, or "" when there is none.
                    ToastUtils.toastShowLong(this@OnlineClassRoomDetailsActivity,response?.body()?.message?:"")
                }
            })
        }
    }
    private fun seussceeDatas(classChapter: OnlineVideoListBean){
        // Switches the status view back to the list before the new items are shown.
        statusView.showContent()
        listData.clear()
        listData.addAll(classChapter.class_video!!)
        adapter?.notifyDataSetChanged()

    }
    override fun onClick(v: View?) {

    }
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this)
        }
    }

}
