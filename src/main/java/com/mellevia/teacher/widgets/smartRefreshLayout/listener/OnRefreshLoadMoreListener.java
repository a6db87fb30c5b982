package com.mellevia.teacher.widgets.smartRefreshLayout.listener;

/**
 * <p><b>刷新与加载事件监听</b></p>
 */

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
