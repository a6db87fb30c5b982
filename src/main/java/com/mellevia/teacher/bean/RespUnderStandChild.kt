/*
 * Holds the text, image and share fields of one entry. Every property is nullable and starts as
 * null, so readers must handle fields that were never set.
 */
package com.mellevia.teacher.bean

class RespUnderStandChild {
    var app_about_jr_id: String? = null
    var app_about_jr_name: String? = null

    /**
     * logo地址
     */
    var app_about_jr_thumb: String? = null
    /**
     * 分享地址
     */
    var app_about_jr_share_url: String? = null
    /**
     * 分享文字
     */
    var app_about_jr_share_content: String? = null
    var app_about_jr_content: String? = null
}
