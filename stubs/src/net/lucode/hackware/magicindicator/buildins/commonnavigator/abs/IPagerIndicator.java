// Stand-in for MagicIndicator's IPagerIndicator: the view a CommonNavigator draws under its titles to mark the page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The row holding one IPagerTitleView per page, laid out at the indicator's origin. */
    void setTitleContainer(ViewGroup titles);
}
