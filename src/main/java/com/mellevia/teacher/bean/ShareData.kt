/*
 * Carries the title, content, image link and target URL used for sharing. Only imgUrl may be null.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

data class ShareData(
        var title: String,/*分享标题*/
        var content: String,/*分享内容*/
        var imgUrl: String?,/*分享logo链接*/
        var shareUrl: String/*分享url*/
) : Serializable
