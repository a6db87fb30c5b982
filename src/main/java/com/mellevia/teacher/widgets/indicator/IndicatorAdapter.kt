/*
 * Builds a MagicIndicator CommonNavigator whose tabs follow a ViewPager. The tab count and titles
 * are read from the pager's adapter on each call. Tapping a title switches the pager to that page,
 * and a wrap-content line indicator marks the current tab. init creates the navigator and binds it
 * to this adapter.
 */
package com.mellevia.teacher.widgets.indicator

import android.content.Context
import android.support.v4.view.ViewPager

import com.mellevia.teacher.R
import com.mellevia.teacher.utils.DensityUtils

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class IndicatorAdapter(context: Context,private val viewPager: ViewPager,val textSize:Float): CommonNavigatorAdapter() {

    var commonNavigator: CommonNavigator = CommonNavigator(context)

    init {

        //title 个数不超过6时，设置全屏平分模式
        if (viewPager.adapter?.count ?:0 <=6){
            // Titles share the width equally when there are six pages or fewer, which also covers
            // a pager with no adapter (count 0).
            commonNavigator.isAdjustMode = true
        }
        commonNavigator.adapter = this
    }

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {

        val clipPagerTitleView = ClipPagerTitleView(context)
        // Without a pager adapter, the title becomes the text "null".
        clipPagerTitleView.text = viewPager.adapter?.getPageTitle(position).toString()
        // textSize is read as dp, converted to pixels and set as a float.
        clipPagerTitleView.textSize = DensityUtils.dp2px(textSize).toFloat()
        clipPagerTitleView.setTextColor(context.resources.getColor(R.color.color_666666))
        // Text is drawn gray and clipped in green, the same green as the indicator line.
        clipPagerTitleView.setClipColor(context.resources.getColor(R.color.color_11a665))
        clipPagerTitleView.setOnClickListener { view ->

            viewPager.currentItem  = position
        }

        return clipPagerTitleView
    }

    override fun getCount(): Int {
        // Returns 0 when the pager has no adapter, so no tabs are shown.
        return viewPager.adapter?.count ?: 0
    }


    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.setColors(context.resources.getColor(R.color.color_11a665))
        return indicator
    }

}
