package com.mellevia.teacher.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.ClassAttendanceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J23, J24 and J37: the Service tab's week strip (lesson counts, a day's lessons, an empty day, 今 for later reloads), a day's attendance calendar and its cards. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    /** The first day of this week's strip whose count cell has (or lacks) a lesson count, from Monday. */
    private int day(boolean withLessons) {
        ViewGroup week = (ViewGroup) ((RecyclerView) app.view("mRecyclerView", 0)).getChildAt(0);
        for (int i = 0; i < 7; i++)
            if (((TextView) week.getChildAt(i)).getText().toString().endsWith("节") == withLessons) return i;
        throw new AssertionError("no such day this week: " + app.texts());
    }

    private void pick(int day) throws Exception {
        app.step("touch mRecyclerView " + (day + 0.5f) / 7 + " 0.5");
        app.waitFor(1500);
        app.step("swipe recyclerView 0.3");
    }

    @Test
    public void aDayOfTheStripShowsItsLessonsOrTheEmptyRow() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        Logins.tab(app, "ll_service");
        app.toasts();
        app.step("tap classStatusLayout");
        assertEquals("[班级动态功能开发中，敬请期待哦~ | ]", app.toasts().toString());
        int lessonDay = day(true), freeDay = day(false);
        pick(freeDay);
        assertTrue(app.texts(), app.texts().contains("该日期无课程"));
        assertFalse(app.texts(), app.texts().contains("以下是您"));
        app.step("pull recyclerView");
        pick(lessonDay);
        LocalDate date = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusDays(lessonDay);
        assertTrue(app.texts(), app.texts().contains(title(date) + " | "));
        assertFalse(app.texts(), app.texts().contains("该日期无课程"));
    }

    private static String title(LocalDate d) {
        return "以下是您" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日 (周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1) + ") 的课程";
    }

    @Test
    public void thePickedDayOpensItsAttendanceAndTodayStaysForReloads() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        Logins.tab(app, "ll_service");
        LocalDate today = LocalDate.now(), sunday = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)), other = today.equals(sunday) ? today.minusDays(2) : sunday;   // a day with lessons: Sunday, or Friday on a Sunday
        app.step("touch mRecyclerView " + (other.getDayOfWeek().getValue() - 0.5f) / 7 + " 0.5");   // as pick, but the date row stays in view
        app.waitFor(1500);
        app.step("tap mDateTextView");
        app.waitFor(1000);
        assertEquals(ClassAttendanceActivity.class, app.top().getClass());
        assertTrue(app.texts(), app.texts().startsWith("课程考勤 | " + other.getMonthValue() + "月" + other.getDayOfMonth() + "日 | ") && app.texts().contains(title(other)));
        app.step("back");
        app.waitFor(1000);
        app.step("tap mTipTextView");
        app.waitFor(1500);
        app.step("swipe recyclerView 0.3");
        String todayShown = app.texts();
        for (int i = 0; i < 2; i++) {   // the first pull may only bring the list back to its top
            app.step("pull recyclerView");
            app.waitFor(1500);
        }
        app.step("swipe recyclerView 0.3");
        assertEquals(todayShown, app.texts());   // a reload keeps today's lessons (or its empty row)
    }
}
