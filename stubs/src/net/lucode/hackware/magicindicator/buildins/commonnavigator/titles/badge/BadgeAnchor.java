// Stand-in for MagicIndicator's BadgeAnchor: the edge of the title content a BadgeRule measures from.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    CONTENT_RIGHT,
    CONTENT_TOP
}
