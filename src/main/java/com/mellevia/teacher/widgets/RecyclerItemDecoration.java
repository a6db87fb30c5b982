/*
 * Reserves one extra pixel below each list item and paints that strip in a colour resource across
 * the list's width inside its horizontal padding.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每项下方一条 1px 的彩色线（调用方都是竖向列表）
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();

    public RecyclerItemDecoration(Context context, int orientation, @ColorRes int color) {
        // The colour resource is resolved once here into an ARGB int.
        mPaint.setColor(ContextCompat.getColor(context, color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only the children currently laid out are drawn. The rectangle runs from
            // child.getBottom() to one pixel below, the strip that getItemOffsets left free.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, mPaint);
        }
    }
}
