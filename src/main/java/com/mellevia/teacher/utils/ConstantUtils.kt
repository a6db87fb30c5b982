/*
 * Holds app-wide constants: response codes, customer-service contact values, string keys for
 * notice, push, coupon and banner data, and a refresh-or-load-more mode.
 */
package com.mellevia.teacher.utils

object ConstantUtils {
    /**
     * Codes 10014 and 10010 both mark an unusable token, one invalid and one expired, so callers
     * handling either must check both.
     */
    const val SUCCESS = 200
    const val TOKEN_INVALID = 10014//token无效
    const val TOKEN_INVALID_TIME = 10010//token时效过期


    //客服链接
    val SERVICE_URL = "http://chat.looyuoms.com/chat/chat/p.do?c=YOUR_COMPANY_ID&f=YOUR_FORM_ID&g=YOUR_GROUP_ID&refer=app"

    //400电话
    val SERVICE_PHONE = "4000000000"

    //未注册返回码
    val NO_REGIEST=10004

    /**
     * 课程动态是否已读
     */
    val COURSE_NOTICE_ISREAD = "course_notife_isread"
    /**
     * 系统通知是否已读
     */
    val SYSTEM_NOTICE_ISREAD = "system_notice_isread"
    /**
     * 课程动态未读数量
     */
    val COURSE_NOTICE_NUMBER = "course_notife_number"

    /**
     * 系统通知未读数量
     */
    val SYSTEM_NOTICE_NUMBER = "system_notice_number"

    /**
     * 系统推送刷新
     */
    val SYSTEMM_PUSH_REFRESH = "system_push_refresh"

    /**
     *   优惠券数据
     */
    var COUPON_DATA = "coupon_data"

    /**
     *     Banner地址
     */
    const val BANNER_URL = "banner_url"

    /**
     * 刷新  加载更多
     */
    enum class RefreshOrLoadmore {
        /**
         * Declaration order gives REFRESH ordinal 0 and LOADMORE ordinal 1.
         */
        REFRESH,
        LOADMORE
    }
}
