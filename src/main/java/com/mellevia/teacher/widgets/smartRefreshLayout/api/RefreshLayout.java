package com.mellevia.teacher.widgets.smartRefreshLayout.api;

import android.support.annotation.ColorRes;

/**
 * 刷新布局（SmartRefreshLayout 实现）
 */
public interface RefreshLayout {
    /**
     * 设置主题颜色，第一个颜色作为 Header 与 Footer 的背景色
     */
    void setPrimaryColorsId(@ColorRes int... primaryColorId);

    /**
     * 是否启用嵌套滚动
     */
    void setEnableNestedScroll(boolean enabled);
}
