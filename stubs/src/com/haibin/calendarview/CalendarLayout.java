// Stand-in for CalendarView's com.haibin.calendarview.CalendarLayout: a CalendarView over a content view; dragging the content up shrinks the month to the selected week, expand() shows the whole month again.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean mExpand = true;
    private float mDownY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpand() { return mExpand; }

    public void expand() { setExpand(true); }

    private void setExpand(boolean expand) {
        mExpand = expand;
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) instanceof CalendarView) ((CalendarView) getChildAt(i)).setWeekOnly(!expand);
    }

    /** Watches the drags over the content below the calendar; the content still gets them. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) mDownY = e.getY();
        else if (e.getAction() == MotionEvent.ACTION_MOVE && mExpand && mDownY > getChildAt(0).getBottom()
                && mDownY - e.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) setExpand(false);
        return false;
    }
}
