// Stand-in for MagicIndicator's BadgePagerTitleView: an inner title view with a badge view laid over it by x/y BadgeRules.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Hosts the inner title under the badge and, after each layout, moves the badge to the content
 * anchors its rules name plus their offsets.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView inner) {
        if (innerPagerTitleView != null) removeView((View) innerPagerTitleView);
        innerPagerTitleView = inner;
        if (inner != null) addView((View) inner, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badge) {
        if (badgeView != null) removeView(badgeView);
        badgeView = badge;
        if (badge != null) addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public BadgeRule getXBadgeRule() {
        return xBadgeRule;
    }

    public void setXBadgeRule(BadgeRule rule) {
        xBadgeRule = rule;
        requestLayout();
    }

    public BadgeRule getYBadgeRule() {
        return yBadgeRule;
    }

    public void setYBadgeRule(BadgeRule rule) {
        yBadgeRule = rule;
        requestLayout();
    }

    /** When true, selecting this title removes its badge. */
    public boolean isAutoCancelBadge() {
        return autoCancelBadge;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || innerPagerTitleView == null) return;
        if (xBadgeRule != null) badgeView.offsetLeftAndRight(anchor(xBadgeRule) - badgeView.getLeft());
        if (yBadgeRule != null) badgeView.offsetTopAndBottom(anchor(yBadgeRule) - badgeView.getTop());
    }

    private int anchor(BadgeRule rule) {
        return (rule.anchor == BadgeAnchor.CONTENT_RIGHT ? getContentRight() : getContentTop()) + rule.offset;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // autoCancelBadge is ignored here, while MagicIndicator removes the badge when a title
        // with it set is selected.
        if (innerPagerTitleView != null) innerPagerTitleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public int getContentLeft() {
        return ((View) innerPagerTitleView).getLeft() + innerPagerTitleView.getContentLeft();
    }

    @Override
    public int getContentTop() {
        return ((View) innerPagerTitleView).getTop() + innerPagerTitleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return ((View) innerPagerTitleView).getLeft() + innerPagerTitleView.getContentRight();
    }
}
