package com.mellevia.teacher.widgets.banner;

/** Where BannerLayout puts its dots. */
public enum IndicatorLocation {
    Center
}
