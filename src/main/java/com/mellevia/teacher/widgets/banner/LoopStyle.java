package com.mellevia.teacher.widgets.banner;

/** Page switch style of BannerLayout; Empty is a plain slide. */
public enum LoopStyle {
    Empty
}
