package com.mellevia.teacher.bean

import java.io.Serializable

/**
 * The splash advertisement; app_ad_is_show "1" means show it.
 */
class AdsBean : Serializable {
    var app_ad_img: String? = null
    var app_ad_title: String? = null
    var app_ad_cont: String? = null
    var app_ad_thumb: String? = null
    var app_ad_url: String? = null
    var app_ad_is_show: String? = null
}
