/*
 * Presenter typed to IUserCenterView; its body is empty, so all its behaviour comes from
 * BasePresenter.
 */
package com.mellevia.teacher.presenter.usercenter

import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.usercenter.view.IUserCenterView

class UserCenterPresenter : BasePresenter<IUserCenterView>(){
}
