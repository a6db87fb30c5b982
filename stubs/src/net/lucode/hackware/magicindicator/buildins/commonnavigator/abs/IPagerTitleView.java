// Stand-in for MagicIndicator's IPagerTitleView (with the content bounds of its IMeasurablePagerTitleView): a title view of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** Bounds of the drawn content, in the title view's own coordinates. */
    int getContentLeft();

    int getContentTop();

    int getContentRight();
}
