package com.mellevia.teacher.widgets.calendar.group;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Parts the rows of a group: a 10dp gap under each row, showing the list's background.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, (int) (10 * view.getResources().getDisplayMetrics().density));
    }
}
