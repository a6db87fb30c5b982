/*
 * Extends BaseActivity with a presenter of type T and empty IBaseView callbacks that subclasses
 * may override.
 */
package com.mellevia.teacher.ui.activity.base

import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.base.view.IBaseView

abstract class BaseMVPActivity<T: BasePresenter<*>> : BaseActivity(), IBaseView {
    /**
     * JvmName keeps the generated accessors from clashing with getMPresenter and setMPresenter
     * below.
     */
    @get:JvmName("mPresenter") @set:JvmName("mPresenter")
    lateinit var mPresenter: T
    fun getMPresenter() = mPresenter
    fun setMPresenter(presenter: T) { mPresenter = presenter }


    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onError(msg: String) {

    }

}
