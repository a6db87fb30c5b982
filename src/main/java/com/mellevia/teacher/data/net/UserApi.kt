/*
 * Posts a LoginReq and returns UserInfo wrapped in BaseResp. Its path lies outside the teacher
 * prefix.
 */
package com.mellevia.teacher.data.net

import com.mellevia.teacher.data.protocol.BaseResp
import com.mellevia.teacher.data.protocol.LoginReq
import com.mellevia.teacher.data.protocol.UserInfo
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface UserApi {
    @POST("/app/java/v1.0/student/front/login")
    fun login(@Body req: LoginReq): Observable<BaseResp<UserInfo>>
}
