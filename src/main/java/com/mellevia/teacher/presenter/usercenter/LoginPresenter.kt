/*
 * Runs a login: login shows the view's loading state and passes the UserService Observable to
 * execute. A UserInfo that arrives in onNext reaches the view through onLoginResult.
 */
package com.mellevia.teacher.presenter.usercenter

import com.mellevia.base.rx.BaseSubscriber
import com.mellevia.teacher.data.protocol.UserInfo
import com.mellevia.teacher.ext.execute
import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.usercenter.view.ILoginView
import com.mellevia.teacher.service.impl.UserServiceImpl

class LoginPresenter : BasePresenter<ILoginView>() {
    private val userService = UserServiceImpl()

    fun login(userName: String, password: String) {
        // This runs before the request is handed to execute, so the view can show progress while
        // it waits.
        mView.showLoading()
        execute(userService.login(userName,password),object:BaseSubscriber<UserInfo>(mView){
            override fun onNext(t: UserInfo) {
                mView.onLoginResult(t)
            }
        })
    }
}
