/*
 * Builds a share implementation from a platform key. Only TYPE_WECHAT is recognised: it returns a
 * new WechatShare already registered with the context. Any other key gives null.
 */
package com.mellevia.teacher.core.share

import android.content.Context

class ShareFactory {
    companion object {
        fun getPlatForm(context: Context,type: String): ShareInter? {
            var shareInter: ShareInter? = null
            if (type == SharePLatform.TYPE_WECHAT) {
                shareInter = WechatShare()
                shareInter.register(context)
            }
            return shareInter
        }

    }
}
