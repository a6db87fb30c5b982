/*
 * Exposes the refresh layout to helpers; SmartRefreshLayout returns itself.
 */
package com.mellevia.teacher.widgets.smartRefreshLayout.api;

/**
 * 刷新布局核心，交给辅助工具（如 DesignUtil）使用
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
