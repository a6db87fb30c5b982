/*
 * Holds a page of activity news items with a total page count; each item derives a month-day label
 * from its creation time.
 */
package com.mellevia.teacher.bean

import java.text.SimpleDateFormat

class RespActivity {
    var list: List<RespActivityChild>?=null
    var tottalPage = 0
    /**
     * As an inner class, each child holds a reference to an outer RespActivity.
     */
    inner class RespActivityChild {
        var app_news_id: String?=null
        var app_news_title: String?=null
        var app_news_cover_img: String?=null
        var app_news_share_title: String?=null
        var app_news_share_img: String?=null
        var app_category_id: String?=null
        var app_sub_category_id: String?=null
        var app_news_status: String?=null
        var app_news_content: String?=null
        var app_news_create_time: String?=null
        var app_news_update_time: String?=null
        var app_news_share_content: String?=null
        var app_news_share_url: String?=null
        var app_news_read: String?=null
        val updateTime:String
        get() {
            // Null or empty input yields empty text; otherwise only the month and day are kept,
            // and input that does not match this pattern makes parse throw.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val sdf2 = SimpleDateFormat("MM-dd")
            return if (app_news_create_time.isNullOrEmpty()) {
                ""
            } else sdf2.format(sdf.parse(app_news_create_time!!))
        }
    }
}
