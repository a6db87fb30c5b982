/*
 * Holds the view a presenter reports to, and @JvmName keeps the explicit accessors from clashing.
 */
package com.mellevia.teacher.presenter.base

import com.mellevia.teacher.presenter.base.view.IBaseView

open class BasePresenter<T : IBaseView> {
     @get:JvmName("mView") @set:JvmName("mView")
     lateinit var mView:T
     fun getMView() = mView
     fun setMView(view: T) { mView = view }
}
