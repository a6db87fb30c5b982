/*
 * Footer that supplies the view SmartRefreshLayout places below its content; it is told about
 * every state change.
 */
package com.mellevia.teacher.widgets.smartRefreshLayout.api;

import android.view.View;

import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnStateChangedListener;

/**
 * 加载更多底部，状态变化时由 SmartRefreshLayout 回调 onStateChanged
 */
public interface RefreshFooter extends OnStateChangedListener {
    View getView();
}
