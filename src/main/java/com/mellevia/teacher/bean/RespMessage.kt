package com.mellevia.teacher.bean

import java.io.Serializable

/**
 * A system notification for the teacher; app_tea_msg_read "0" means unread.
 */
class RespMessage : Serializable {
    var app_tea_msg_id: String? = null
    var app_tea_msg_read: String? = null
    var app_tea_msg_sub_type: String? = null
    var app_tea_msg_push_time: String? = null
    var app_tea_msg_cont: String? = null
    var app_push_type: String? = null
    var app_push_img: String? = null
    var app_push_param: String? = null
}
