package com.mellevia.teacher.widgets.smartRefreshLayout.listener;

import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout;

/**
 * 加载监听接口
 */
public interface OnLoadMoreListener {
    /**
     * Listener : 开始加载更多时的回调
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
