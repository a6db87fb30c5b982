package com.mellevia.teacher.service

import com.mellevia.teacher.data.protocol.UserInfo

import rx.Observable

/**
 * LoginPresenter passes its user name as mobile.
 */
interface UserService {
    /**
     * 登录
     * @param mobile
     * @param password
     * @return
     */
    fun login(mobile:String,password:String):Observable<UserInfo>

}
