/*
 * TextView used as the pull-down header of the refresh layout. It returns itself from getView and
 * changes its text as the layout reports new states.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshHeader;
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout;
import com.mellevia.teacher.widgets.smartRefreshLayout.constant.RefreshState;

/**
 * 下拉刷新头部：一行随状态变化的提示文字
 */
public class SmartRefreshLayoutHead extends TextView implements RefreshHeader {

    public SmartRefreshLayoutHead(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setTextSize(14);
        setText("下拉刷新");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share the idle prompt. Any other RefreshState leaves the text
        // as it was.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                setText("释放立即刷新");
                break;
            case Refreshing:
                setText("正在刷新...");
                break;
        }
    }
}
