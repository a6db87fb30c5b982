/*
 * Keys for choosing the platform in ShareFactory and the target in share calls: 0 posts to
 * moments, 1 to a chat session.
 */
package com.mellevia.teacher.core.share

object SharePLatform {
    val TYPE_WECHAT = "TYPE_WECHAT"
    val SHARE_TYPE_MOMENT = 0x0
    val SHARE_TYPE_SESSION = 0x1
}
