/*
 * Hands setup to three subclass hooks at fixed lifecycle points; the IBaseView loading and error
 * callbacks do nothing unless a subclass overrides them.
 */
package com.mellevia.teacher.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.base.view.IBaseView

abstract class BaseMVPFragment<T : BasePresenter<*>> : Fragment(), IBaseView {

    lateinit var mPresenter: T

    /**
     * The support library calls onViewCreated before onActivityCreated, so initData runs after
     * initView and initListener and can rely on the views being set up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }
    /**
     * 加载控件
     */
    abstract fun initView()

    /**
     * 加载数据
     */
    abstract fun initData()

    /**
     * 控件监听
     */
    abstract fun initListener()

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onError(msg: String) {

    }
}
