/*
 * Packs mobile and pwd into LoginReq, passes it to UserApi.login through a service from
 * RetrofitFactory.instance, and returns the resulting Observable of BaseResp carrying UserInfo.
 */
package com.mellevia.teacher.data.respository

import com.mellevia.teacher.data.net.RetrofitFactory
import com.mellevia.teacher.data.net.UserApi
import com.mellevia.teacher.data.protocol.BaseResp
import com.mellevia.teacher.data.protocol.LoginReq
import com.mellevia.teacher.data.protocol.UserInfo

import rx.Observable

class UserRepository {

    fun login(mobile: String, pwd: String): Observable<BaseResp<UserInfo>> {
        return RetrofitFactory.instance.create(UserApi::class.java)
                .login(LoginReq(mobile, pwd))
    }

}
