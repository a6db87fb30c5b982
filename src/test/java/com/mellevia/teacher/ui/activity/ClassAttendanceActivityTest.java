package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J24, J25: the attendance calendar's lessons of a day; a held lesson's attendance page; a lesson not held yet. */
@RunWith(RobolectricTestRunner.class)
public class ClassAttendanceActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aHeldLessonOpensItsAttendanceAndALaterOneHasNotStarted() throws Exception {
        // the stub's week: the Sunday before it holds lesson 14 of the autumn class; the winter class starts five weeks on, on a Saturday
        LocalDate held = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusDays(1);
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("tap iv_image3");
        app.waitFor(1500);
        app.step("date calendarView -1");
        app.waitFor(1000);
        assertTrue(app.texts(), app.texts().contains("以下是您" + held.getMonthValue() + "月" + held.getDayOfMonth() + "日 (周日) 的课程") && app.texts().contains("第14课/共15课 | 初一数学秋季精品班"));
        app.step("tap action_attendance_btn");
        assertEquals(WebViewActivity.class, app.top().getClass());
        assertTrue(((WebView) app.view("webView", 0)).getUrl().endsWith("/webapp/kaoqin/?classId=C03&currNo=14&currId=C03-14&teacherName=王晓明&teacherId=T1001"));
        app.step("back");
        app.step("date calendarView 40");
        app.waitFor(1000);
        app.toasts();
        app.step("tap action_not_start_btn");
        assertEquals("[考勤未开始 | ]", app.toasts().toString());
    }
}
