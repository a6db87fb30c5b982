/*
 * Shows one teacher message in detail, using the "source" intent extra to choose whether the
 * "listCourse" extra is read as a system notice (RespMessage) or as a course reminder
 * (CourseMessageBean). initView fills the layout's views from whichever bean was chosen and, when
 * that message is still unread, calls readMessage. readMessage sends the message id to the read
 * endpoint asynchronously. On a 200 reply it marks the same bean as read in memory and posts a
 * MessageEvent with a notice-type constant on the default EventBus.
 */
package com.mellevia.teacher.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CourseMessageBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespMessage
import com.mellevia.teacher.bean.Style
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_message_details.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageDetailsActivity : BaseActivity() {

    /**
     * Only one of the two beans is set in initView, chosen by source, and the other stays null,
     * which is why every later access goes through safe calls.
     */
    private var courseMessageBean: CourseMessageBean?=null
    private var respMessageBean: RespMessage?=null
    private var  source: String? = null

    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_message_details

    override fun initView() {
        if (intent != null) {
            source = intent.getStringExtra("source")
        }
        // Any source other than "systemFragment", including a missing extra, is treated as a
        // course reminder. The cast throws if "listCourse" is absent or holds the other bean type,
        // so the caller must put the bean that matches source.
        if (source=="systemFragment"){
            respMessageBean = intent.getSerializableExtra("listCourse") as RespMessage
        }else{
            courseMessageBean = intent.getSerializableExtra("listCourse") as CourseMessageBean
        }
        if (source=="systemFragment"){
            setTitle("系统通知")
            // Sub types other than "1", "2" and "3" leave the title text as the layout defines it.
            when(respMessageBean?.app_tea_msg_sub_type){
                "1"->{
                    tv_messageTitle.text = "已付款消息"
                }
                "2"->{
                    tv_messageTitle.text = "未付款消息"
                }
                "3"->{
                    tv_messageTitle.text = "系统公告"
                }
            }
            tv_messageContent.text= respMessageBean?.app_tea_msg_cont
            tv_time.text = respMessageBean?.app_tea_msg_push_time
            lcv_course.visibility=View.GONE
            // Only a read flag of exactly "0" triggers the server call; "1", any other value or
            // null skips it.
            if (respMessageBean?.app_tea_msg_read=="0"){
                readMessage("systemFragment")
            }
        }else{
            setTitle("课程提醒")
            tv_messageTitle.text = "上课提醒"
            tv_time.text = courseMessageBean?.app_tea_msg_push_time
            tv_messageContent.text= courseMessageBean?.app_tea_msg_cont?.content
            lcv_course.visibility=View.VISIBLE
            tv_startTime.text = courseMessageBean?.app_tea_msg_cont?.classdata?.class_start_time
            if (courseMessageBean?.app_tea_msg_read=="0"){
                readMessage("courseMessage")
            }
            val class_past_num = courseMessageBean?.app_tea_msg_cont?.classdata?.class_past_num
            val class_total_num = courseMessageBean?.app_tea_msg_cont?.classdata?.class_total_num
            // With 3 past and 10 total classes this reads 第3课/共10课; a null count is printed as the
            // text "null".
            tv_current_course.text = "第${class_past_num}课/共${class_total_num}课"

            val simSeason = courseMessageBean?.app_tea_msg_cont?.classdata?.class_season_name
            if (!simSeason.isNullOrEmpty()){
                // The tag shows only the first character of the season name; a null or empty name
                // leaves the tag's text untouched.
                tv_tag.text = simSeason!!.substring(0,1)
            }

            var style = courseMessageBean?.app_tea_msg_cont?.classdata?.style

            // Shape and text color come from Style even when the season name was empty, and style
            // itself may be null here.
            tv_tag.background = Style.getSeasonShape(style)
            tv_tag.setTextColor( Style.getSeasonTextColor(style) )

            tv_gradeName.text =courseMessageBean?.app_tea_msg_cont?.classdata?.class_name
            var mCampusName = courseMessageBean?.app_tea_msg_cont?.classdata?.class_campus_name
            // A null or whitespace-only campus name is replaced by the placeholder text; trim is
            // used only for the test, so a non-blank name keeps its spaces.
            mCampusName = if (TextUtils.isEmpty(mCampusName?.trim())) "教室分配中" else mCampusName
            tv_schoolAddress.text =mCampusName
            tv_class_room_name.text= courseMessageBean?.app_tea_msg_cont?.classdata?.class_room_name
            val class_confirm_num  = courseMessageBean?.app_tea_msg_cont?.classdata?.class_confirm_num
            // With 25 confirmed students this shows 25人.
            tv_class_stu_count.text = "${class_confirm_num}人"

        }

        isVisibleBack(true)
    }

    /**
     * 设置消息已读
     */
    private fun readMessage(messageTag: String) {
        // The tag selects which bean supplies the id; a null id is sent as an empty string, and an
        // unknown tag sends an empty map.
        var map = mutableMapOf<String, Any>()
        if (messageTag=="systemFragment"){
            map["app_tea_msg_id"] = respMessageBean?.app_tea_msg_id?:""
        }else if (messageTag=="courseMessage"){
            map["app_tea_msg_id"] = courseMessageBean?.app_tea_msg_id?:""
        }
        val unReadRequest = HttpUtils.createRequestBody(map)

        // enqueue does not block, so initView finishes before the read state changes, and the
        // callbacks run later.
        HttpUtils.getApiManager().readMessage(unReadRequest).enqueue(object : Callback<Mobile<Any>>{
            override fun onResponse(call: Call<Mobile<Any>>, response: Response<Mobile<Any>>?) {
                // Success needs a non-null body whose code is 200. An HTTP error leaves body null
                // and falls through to the toast, which then shows an empty text.
                if (response?.body()!=null && response?.body()?.code==200){
                    if (messageTag=="systemFragment"){
                        println("*** -> MessageDetailActivity systemFragment")
                        // The flag is checked and then set to "1", so the event is posted at most
                        // once for this bean while the activity lives.
                        if (respMessageBean?.app_tea_msg_read!="1" ){
                            println("*** -> systemFragment")
                            respMessageBean?.app_tea_msg_read = "1"
                            EventBus.getDefault().post(MessageEvent(200.toString(), ConstantUtils.SYSTEM_NOTICE_ISREAD))
                        }
                        Log.e("info","系统消息已读")
                    }else if (messageTag=="courseMessage"){
                        println("*** -> MessageDetailActivity courseMessage")
                        if (courseMessageBean?.app_tea_msg_read!="1"){
                            println("*** -> courseMessage")
                            courseMessageBean?.app_tea_msg_read = "1"
                            //第一个参数是需要传递的数据，第二个参数是需要传递的类型
                            EventBus.getDefault().post(MessageEvent(200.toString(), ConstantUtils.COURSE_NOTICE_ISREAD))
                        }
                        Log.e("info","课程消息已读")
                    }
                }else{
                    val resultMsg = response?.body()?.message?:""
                    ToastUtils.toastShowShort(this@MessageDetailsActivity,resultMsg)
                }
            }

            override fun onFailure(call: Call<Mobile<Any>>, t: Throwable) {
            }

        })

    }

    override fun initData() {
    }
    override fun initListener() {
    }
    override fun onClick(v: View) {
    }

}
