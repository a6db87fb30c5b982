/*
 * Links a refresh layout to a CoordinatorLayout. When the given view is one, nested scrolling on
 * the kernel's refresh layout is turned off, and each AppBarLayout among its direct children
 * reports its offset to the listener as refresh and load-more switches.
 */
package com.mellevia.teacher.widgets.smartRefreshLayout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshKernel;
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.CoordinatorLayoutListener;

public class DesignUtil {

    /**
     * 初始化CoordinatorLayout
     */
    public static void checkCoordinatorLayout(View layout, RefreshKernel kernel, final CoordinatorLayoutListener listener) {
        // Any Throwable, including class-loading errors, is swallowed, so a failure ends the call
        // without being reported.
        try {
            if (layout instanceof CoordinatorLayout) {
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                wrapperCoordinatorLayout((ViewGroup) layout, listener);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 初始化CoordinatorLayout
     */
    private static void wrapperCoordinatorLayout(ViewGroup layout, final CoordinatorLayoutListener listener) {
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                        // Refresh is on only when the bar is fully expanded (offset 0). Load-more
                        // is on only when it is fully collapsed, e.g. range 300 with offset -300
                        // gives 0. With a range of 0, both are true at offset 0.
                        listener.onCoordinatorUpdate(verticalOffset >= 0, (layout.getTotalScrollRange() + verticalOffset <= 0));
                    }
                });
            }
        }
    }
}
