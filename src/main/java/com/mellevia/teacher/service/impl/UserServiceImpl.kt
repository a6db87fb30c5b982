/*
 * Logs a user in with a mobile number and password by creating a UserRepository, calling its login
 * and returning the result through convert. The public lateinit field is replaced on each call.
 */
package com.mellevia.teacher.service.impl

import com.mellevia.teacher.data.protocol.UserInfo
import com.mellevia.teacher.data.respository.UserRepository
import com.mellevia.teacher.ext.convert
import com.mellevia.teacher.service.UserService

import rx.Observable

class UserServiceImpl : UserService {
    lateinit var userRepository: UserRepository

    override fun login(mobile: String, password: String): Observable<UserInfo> {
        userRepository = UserRepository()
        return convert(userRepository.login(mobile, password))
    }

}
