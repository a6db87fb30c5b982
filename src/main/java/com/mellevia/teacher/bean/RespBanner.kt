package com.mellevia.teacher.bean

class RespBanner {
    var app_banner_img_url: String? = null
    var app_banner_name: String? = null
    var app_banner_cont: String? = null
    var shareImage: String? = null
    var app_banner_bg_img: String? = null
}
