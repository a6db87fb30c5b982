// Stand-in for CalendarView's com.haibin.calendarview.Calendar: one day with its marks (schemes) and its lunar-calendar text.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Calendar implements Serializable {
    private int year, month, day, schemeColor;
    private String scheme;
    private final List<Scheme> schemes = new ArrayList<>();

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getSchemeColor() { return schemeColor; }
    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }

    public void addScheme(Scheme s) { schemes.add(s); }

    public void addScheme(int color, String text) { addScheme(new Scheme()); }

    boolean hasScheme() { return !schemes.isEmpty() || (scheme != null && !scheme.isEmpty()); }

    public boolean isCurrentDay() { return equals(CalendarView.today()); }

    /** Local midnight of this day. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** The lunar day (初二, 十五, 廿一 ...), or the lunar month's name (正月, 闰四月 ...) on its first day. */
    public String getLunar() {
        ChineseCalendar c = new ChineseCalendar(new java.util.Date(getTimeInMillis()));
        int d = c.get(ChineseCalendar.DAY_OF_MONTH), m = c.get(ChineseCalendar.MONTH);
        String n = "一二三四五六七八九十";
        if (d == 1) return (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + "正二三四五六七八九十冬腊".charAt(m) + "月";
        if (d <= 10) return "初" + n.charAt(d - 1);
        if (d < 20) return "十" + n.charAt(d - 11);
        if (d % 10 == 0) return n.charAt(d / 10 - 1) + "十";
        return "廿" + n.charAt(d - 21);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() { return toString().hashCode(); }

    /** yyyyMMdd: the key of CalendarView.setSchemeDate's map. */
    @Override
    public String toString() { return String.format(java.util.Locale.US, "%d%02d%02d", year, month, day); }

    /** A mark on the day; only whether a day has one is drawn. */
    public static final class Scheme implements Serializable {
    }
}
