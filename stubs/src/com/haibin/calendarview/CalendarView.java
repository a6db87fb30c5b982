// Stand-in for CalendarView's com.haibin.calendarview.CalendarView: a month grid (a week-day bar over one app:week_view row per week), a month picker for a year, scheme marks and the select, month and year listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Months change only through the scroll methods, a day tap or the year picker here; the real view
 * also lets the user swipe between months and weeks.
 */
public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        /**
         * Never called here, since there is no date range; the real view calls it for a day
         * outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener { void onYearChange(int year); }

    public interface OnMonthChangeListener { void onMonthChange(int year, int month); }

    private final String mWeekViewClass;
    private final LinearLayout mBar, mRows, mYearLayout;
    private int mYear, mMonth;
    Calendar mSelected;
    private boolean mWeekOnly;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String cls = null;
        // Only app:week_view is read, and month rows are built from it; the real view draws months
        // with the app:month_view class.
        for (int i = 0; i < attrs.getAttributeCount(); i++) if ("week_view".equals(attrs.getAttributeName(i))) cls = attrs.getAttributeValue(i);
        mWeekViewClass = cls;
        addView(mBar = new LinearLayout(context));
        for (char c : "日一二三四五六".toCharArray()) mBar.addView(cell(String.valueOf(c), 0xFF999999), new LayoutParams(0, dp(32), 1));
        addView(mRows = vertical(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mYearLayout = vertical(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Calendar t = today();
        mYear = t.getYear();
        mMonth = t.getMonth();
        mSelected = t;
        show();
    }

    static Calendar today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density + 0.5f); }

    private LinearLayout vertical() {
        LinearLayout l = new LinearLayout(getContext());
        l.setOrientation(VERTICAL);
        return l;
    }

    private TextView cell(String text, int color) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    /** Rebuilds the shown month's rows (only the selected day's week when shrunk); marked days come from the scheme map. */
    private void show() {
        mRows.removeAllViews();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int first = 2 - c.get(java.util.Calendar.DAY_OF_WEEK); first <= days; first += 7) {
            WeekView row;
            try {
                row = (WeekView) Class.forName(mWeekViewClass).getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("app:week_view " + mWeekViewClass, e);
            }
            row.mCalendarView = this;
            for (int i = 0; i < 7; i++) {
                Calendar d = day(mYear, mMonth, first + i), s = mSchemes.get(d.toString());
                // Days of the previous and next month stay blank here, whereas the real view can
                // show them in its grid.
                row.mItems[i] = first + i < 1 || first + i > days ? null : s != null ? s : d;
            }
            if (!mWeekOnly || java.util.Arrays.asList(row.mItems).contains(mSelected)) mRows.addView(row);
        }
    }

    void setWeekOnly(boolean weekOnly) {
        mWeekOnly = weekOnly;
        show();
    }

    /** Selects a day, moving to its month; tells the listeners what changed. */
    void select(Calendar calendar, boolean isClick) {
        int year = mYear, month = mMonth;
        Calendar s = mSchemes.get(calendar.toString());
        mSelected = s != null ? s : calendar;
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        setMode(false);
        show();
        if (mYear != year && mYearListener != null) mYearListener.onYearChange(mYear);
        if ((mYear != year || mMonth != month) && mMonthListener != null) mMonthListener.onMonthChange(mYear, mMonth);
        if (mSelectListener != null) mSelectListener.onCalendarSelect(mSelected, isClick);
    }

    /** Another month is shown with its first day selected, or today in the current month. */
    private void selectMonth(int year, int month) {
        Calendar t = today();
        select(t.getYear() == year && t.getMonth() == month ? t : day(year, month, 1), false);
    }

    public Calendar getSelectedCalendar() { return mSelected; }

    public int getCurYear() { return today().getYear(); }

    public int getCurMonth() { return today().getMonth(); }

    public int getCurDay() { return today().getDay(); }

    public void scrollToCalendar(int year, int month, int day) { select(day(year, month, day), false); }

    public void scrollToCurrent() { select(today(), false); }

    public void scrollToNext() { selectMonth(mMonth == 12 ? mYear + 1 : mYear, mMonth % 12 + 1); }

    public void scrollToPre() { selectMonth(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1); }

    /** Today may have changed since the grid was drawn. */
    public void updateCurrentDate() { show(); }

    /** Marks: each value's day (its toString() is the key) is drawn with its scheme. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes;
        show();
    }

    /** Shows the twelve months of a year in place of the grid; picking one shows that month. */
    public void showYearSelectLayout(int year) {
        mYearLayout.removeAllViews();
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int m = r * 3 + 1; m <= r * 3 + 3; m++) {
                TextView t = cell(m + "月", 0xFF333333);
                final int month = m;
                t.setOnClickListener(v -> selectMonth(year, month));
                row.addView(t, new LayoutParams(0, dp(56), 1));
            }
            mYearLayout.addView(row);
        }
        setMode(true);
    }

    private void setMode(boolean yearShown) {
        mBar.setVisibility(yearShown ? GONE : VISIBLE);
        mRows.setVisibility(yearShown ? GONE : VISIBLE);
        mYearLayout.setVisibility(yearShown ? VISIBLE : GONE);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { mSelectListener = l; }

    public void setOnYearChangeListener(OnYearChangeListener l) { mYearListener = l; }

    public void setOnMonthChangeListener(OnMonthChangeListener l) { mMonthListener = l; }
}
