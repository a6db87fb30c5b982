package com.bellevex.JswApp.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A page of a ViewPager that loads its data the first time it is shown: initView and
 * initListener run when its view is made, initData once the page is both made and visible.
 */
abstract class BaseLazyLoadFragment : Fragment(), View.OnClickListener {

    private var isLoaded = false

    protected abstract fun getContentView(): Int
    protected abstract fun initView()
    protected abstract fun initListener()
    protected abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        loadIfShown()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadIfShown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }

    private fun loadIfShown() {
        if (!isLoaded && userVisibleHint && view != null) {
            isLoaded = true
            initData()
        }
    }
}
