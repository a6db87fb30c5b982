/*
 * TextView used as the refresh layout's pull-up footer. getView returns the view itself, and it
 * shows one centred, grey, 14 sp loading text that is set in the constructor.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshFooter;
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout;
import com.mellevia.teacher.widgets.smartRefreshLayout.constant.RefreshState;

/**
 * 加载更多底部：一行提示文字 "正在加载..."
 */
public class SmartRefreshLayoutFooter extends TextView implements RefreshFooter {

    public SmartRefreshLayoutFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setTextSize(14);
        setText("正在加载...");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // 上拉到底即进入加载状态，Footer 只在加载时露出，文字不变
    }
}
