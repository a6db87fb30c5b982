/*
 * String codes "1" to "4" naming a class action: sign-in, not yet started, getting the sign-in
 * code, or evaluation.
 */
package com.mellevia.teacher.feture.service.ui

class ServiceActionTypeData {
    companion object {
        const val ACTION_TYPE_ATTENDANCE = "1"           //签到
        const val ACTION_TYPE_NOT_START = "2"            //未开课
        const val ACTION_TYPE_GET_ATTENDANCE = "3"       //获取签到码
        const val ACTION_EVALUATE = "4"               //评论 code = 4
    }
}
