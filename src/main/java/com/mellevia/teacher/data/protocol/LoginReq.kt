package com.mellevia.teacher.data.protocol

/**
 * 登录
 */
data class LoginReq(val mobile:String,val password: String)
