package com.mellevia.teacher.bean

class RespHeadline {
    var list: List<RespHeadlineChild>? = null

    class RespHeadlineChild {
        var app_news_id: String? = null
        var app_news_title: String? = null
        var app_news_cover_img: String? = null
        var app_news_create_time: String? = null
        var app_news_read: String? = null
        var app_news_share_title: String? = null
        var app_news_share_content: String? = null
        var app_news_share_img: String? = null
        var app_news_share_url: String? = null
    }
}
