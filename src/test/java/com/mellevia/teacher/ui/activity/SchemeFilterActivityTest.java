/*
 * Robolectric tests of links and callbacks. An app-scheme link with a course id opens that course,
 * while an unknown form falls back to the main screen. A WeChat entry callback not sent by WeChat
 * shows no toast. With the stub off, the campus search shows the network error, whose guide link
 * opens the guide and whose retry loads the campuses.
 */
package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.MainActivity;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J45-J47: a link of the app's scheme opens its screen; WeChat's callback screen; the network error state and its guide. */
@RunWith(RobolectricTestRunner.class)
public class SchemeFilterActivityTest {
    private final Start app = new Start();

    @After
    public void close() throws Exception {
        app.close();
        // Runs after every test here, so no test begins with the stub in the state the previous
        // one left.
        Start.freshServer();
    }

    @Test
    public void aCourseLinkOpensTheCourseAndAnUnknownOneTheMainScreen() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        // Form 10002 with id C01 opens that course's detail; the unknown form 99999 used next
        // lands on the main screen.
        app.step("open ijurenscheme://scheme?form=10002&id=C01");
        app.waitFor(1500);
        assertEquals(CourseDetailActivity.class, app.top().getClass());
        assertTrue(app.texts(), app.texts().contains("初一数学春季精品班"));
        app.step("back");
        app.step("open ijurenscheme://newscheme?form=99999");
        assertEquals(MainActivity.class, app.top().getClass());
    }

    @Test
    public void aCallbackNoWeChatAppSentShowsNoResult() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        app.toasts();
        app.step("open wxapi.WXEntryActivity _wxapi_command_type=2 _wxapi_baseresp_errcode=0");
        assertEquals(WXEntryActivity.class, app.top().getClass());
        assertEquals("[]", app.toasts().toString());
    }

    @Test
    public void withoutTheBackendTheErrorStateLeadsToTheGuideAndRetryLoads() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("stub off");
        app.step("tap mSchoolSearchView");
        app.waitFor(2500);
        assertTrue(app.texts(), app.texts().contains("网络未连接，请检查您的网络 | 点击刷新 | 网络设置指南"));
        app.step("tap tipBtn2");
        assertEquals(NetworkSetupGuideActivity.class, app.top().getClass());
        app.step("back");
        app.step("stub on");
        app.step("tap tipBtn");
        app.waitFor(1500);
        // Once the stub is back on, the retry shows four campus rows.
        assertEquals(4, app.rows("rv_campus"));
    }
}
