package com.mellevia.teacher.widgets.smartRefreshLayout.listener;

import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout;
import com.mellevia.teacher.widgets.smartRefreshLayout.constant.RefreshState;

/**
 * 状态改变监听接口
 */
public interface OnStateChangedListener {
    /**
     * Listener : 当HeaderLayout或者FooterLayout发生变化的时候回调
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
