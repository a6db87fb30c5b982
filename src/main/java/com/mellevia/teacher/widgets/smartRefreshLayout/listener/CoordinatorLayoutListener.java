package com.mellevia.teacher.widgets.smartRefreshLayout.listener;

/**
 * Receives whether refresh and load-more should be allowed for the current header offset.
 */
public interface CoordinatorLayoutListener {
    /**
     * 更新
     * @param enableRefresh 用与打开或者关闭刷新
     * @param enableLoadMore 用于打开或者关闭加载更多
     */
    void onCoordinatorUpdate(boolean enableRefresh,boolean enableLoadMore);
}
