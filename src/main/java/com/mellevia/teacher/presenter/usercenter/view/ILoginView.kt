/*
 * Login result callback with no default body, so every implementer must override it.
 */
package com.mellevia.teacher.presenter.usercenter.view

import com.mellevia.teacher.data.protocol.UserInfo
import com.mellevia.teacher.presenter.base.view.IBaseView

interface ILoginView : IBaseView {
    fun onLoginResult(userInfo: UserInfo)
}
