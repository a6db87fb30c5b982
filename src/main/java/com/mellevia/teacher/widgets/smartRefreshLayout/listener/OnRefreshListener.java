package com.mellevia.teacher.widgets.smartRefreshLayout.listener;

import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout;

/**
 * 刷新监听接口
 */
public interface OnRefreshListener {
    /**
     * Listener : 开始刷新时的回调
     */
    void onRefresh(RefreshLayout refreshLayout);
}
