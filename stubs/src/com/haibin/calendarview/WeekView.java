// Stand-in for CalendarView's com.haibin.calendarview.WeekView: one row of seven days drawn through the subclass's hooks; a tap selects a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public abstract class WeekView extends View {
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    /**
     * Colours and text sizes are fixed here; the real view takes them from the CalendarView's XML
     * attributes.
     */
    protected Paint mCurMonthTextPaint = paint(0xFF333333, 15), mCurMonthLunarTextPaint = paint(0xFF999999, 10),
            mSchemeTextPaint = paint(0xFF333333, 15), mCurDayTextPaint = paint(0xFF11A665, 15),
            mSelectTextPaint = paint(0xFFFFFFFF, 15), mSelectedPaint = paint(0xFF11A665, 0);
    /** Sunday first; null where the day is not in the shown month. */
    final Calendar[] mItems = new Calendar[7];
    CalendarView mCalendarView;

    public WeekView(Context context) {
        super(context);
        // The row height is a fixed 48dp; in the real view it comes from the calendar_height
        // attribute.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    }

    private Paint paint(int color, float sp) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return p;
    }

    protected abstract void onPreviewHook();

    /** Returns true when the scheme is to be drawn over the selection too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    protected boolean isSelected(Calendar calendar) { return calendar.equals(mCalendarView.mSelected); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
        onPreviewHook();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            Calendar c = mItems[i];
            if (c == null) continue;
            int x = i * mItemWidth;
            boolean selected = isSelected(c), scheme = c.hasScheme();
            boolean drawScheme = selected ? onDrawSelected(canvas, c, x, scheme) : true;
            if (scheme && drawScheme) onDrawScheme(canvas, c, x);
            onDrawText(canvas, c, x, scheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int i = mItemWidth == 0 ? -1 : Math.min(6, (int) (e.getX() / mItemWidth));
        // Any ACTION_UP over a day selects it, even after a drag; long presses are not reported.
        if (e.getAction() == MotionEvent.ACTION_UP && i >= 0 && mItems[i] != null) mCalendarView.select(mItems[i], true);
        return true;
    }
}
