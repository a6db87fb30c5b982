/*
 * Common view callbacks for showing and hiding loading and for reporting request errors.
 */
package com.mellevia.teacher.presenter.base.view

interface IBaseView {
    /**
     * 显示加载中
     */
    fun showLoading()
    /**
     * 隐藏加载中
     */
    fun hideLoading()
    /**
     * 请求出错
     */
    fun onError(msg:String)
}
