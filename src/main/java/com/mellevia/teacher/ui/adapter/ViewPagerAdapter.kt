package com.mellevia.teacher.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** A pager of the given fragments; the titles, when given, name the pages. */
class ViewPagerAdapter(fm: FragmentManager, private val titles: MutableList<String>?, private val fragments: MutableList<Fragment>) :
    FragmentPagerAdapter(fm) {

    constructor(fm: FragmentManager, fragments: MutableList<Fragment>) : this(fm, null, fragments)

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.get(position)
}
