package com.mellevia.teacher.ui.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages the guide's prepared views; each is added when shown and removed when it leaves.
 */
class GuidePageAdapter(private val views: MutableList<View>?) : PagerAdapter() {

    override fun getCount() = views?.size ?: 0

    override fun isViewFromObject(view: View, any: Any) = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views!![position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
