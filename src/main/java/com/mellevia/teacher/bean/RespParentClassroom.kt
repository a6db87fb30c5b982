package com.mellevia.teacher.bean

class RespParentClassroom {
    var list: List<RespParentClassroomChild>? = null

    class RespParentClassroomChild {
        var app_news_id: String? = null
        var app_news_title: String? = null
        var app_news_cover_img: String? = null
        var app_news_share_title: String? = null
        var app_news_share_content: String? = null
        var app_news_share_img: String? = null
        var app_news_share_url: String? = null
    }
}
