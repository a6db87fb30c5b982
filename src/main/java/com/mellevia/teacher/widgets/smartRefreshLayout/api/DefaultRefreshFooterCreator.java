/*
 * Factory that SmartRefreshLayout's constructor calls once to build its footer.
 */
package com.mellevia.teacher.widgets.smartRefreshLayout.api;

import android.content.Context;

/**
 * 默认 Footer 构建器
 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
