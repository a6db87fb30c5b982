/*
 * SmartRefreshLayout's states; only None lets a new refresh or load start.
 */
package com.mellevia.teacher.widgets.smartRefreshLayout.constant;

/**
 * 刷新状态
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    Loading
}
