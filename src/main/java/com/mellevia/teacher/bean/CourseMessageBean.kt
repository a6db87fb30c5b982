/*
 * Holds one teacher message as nullable fields plus a nested content object; it is Serializable,
 * and only the read flag and push image can be reassigned.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

class CourseMessageBean : Serializable {
    val app_tea_msg_id: String? = null
    //消息id
    var app_tea_msg_read: String? = null
    //是否查看
    val app_tea_msg_type: String? = null
    //消息类型
    val app_tea_msg_sub_type: String? = null
    //消息子类型
    val app_tea_msg_push_time: String? = null
    //推送时间
    val app_tea_msg_cont: AppTeaMsgCont? = null
    //消息内容
    val app_push_type: String? = null
    //推送跳转内容类型
    var app_push_img: String? = null
    val app_push_param: String? = null //与推送跳转内容类型相关的跳转参数
}
