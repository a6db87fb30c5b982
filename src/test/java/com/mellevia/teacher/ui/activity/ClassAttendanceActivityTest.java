package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("tap iv_image3");
        app.waitFor(1500);
        app.step("tap iv_lastMonth");
        app.waitFor(1000);
        assertTrue(app.texts(), app.texts().contains("以下是您11月1日 (周日) 的课程") && app.texts().contains("第8课/共15课 | 初一数学秋季精品班"));
        app.step("tap action_attendance_btn");
        assertEquals(WebViewActivity.class, app.top().getClass());
        assertTrue(((WebView) app.view("webView", 0)).getUrl().endsWith("/webapp/kaoqin/?classId=C03&currNo=8&currId=C03-8&teacherName=王晓明&teacherId=T1001"));
        app.step("back");
        app.step("tap tv_today");
        app.step("touch calendarView 0.07 0.7");
        app.waitFor(1000);
        app.toasts();
        app.step("tap action_not_start_btn");
        assertEquals("[考勤未开始 | ]", app.toasts().toString());
    }
}
