/*
 * Factory that SmartRefreshLayout's constructor calls once to build its header.
 */
package com.mellevia.teacher.widgets.smartRefreshLayout.api;

import android.content.Context;

/**
 * 默认 Header 构建器
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
