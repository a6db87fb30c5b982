/*
 * Runs the app under Robolectric against the stub backend through Start and the steps in Logins,
 * checking that a session the server stops accepting ends in the token dialog and then the login,
 * and that a queued page opens over the tabs after login. The static Start.server is shared by
 * every test in the JVM, so each test restores the token lifetime it changes.
 */
package com.mellevia.teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mellevia.teacher.core.iterceptor.TokenValidInterceptor;
import com.mellevia.teacher.core.route.SchemeNavigator;
import com.mellevia.teacher.ui.activity.LoginActivity;
import com.mellevia.teacher.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8: a session the server no longer accepts (expired, or never issued) ends in the token dialog, then the login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Start app = new Start();

    @Before
    public void open() throws Exception {
        Start.port();
        // Resets the interceptor's shared counter so each test starts from zero.
        TokenValidInterceptor.Companion.setCount(0);
    }

    @After
    public void close() {
        app.close();
        // Back to the default lifetime of 7 days, 604,800,000 ms, for the later tests sharing the
        // server.
        Start.server.setTokenLifetime(7L * 24 * 3600 * 1000);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("JRTeacherApp", Context.MODE_PRIVATE);
    }

    @Test
    public void anExpiredSessionAsksToLogInAgain() throws Exception {
        // A 3000 ms token: the 1000 ms and 2500 ms waits after login add up to 3500 ms, so the
        // next request finds it expired.
        Start.server.setTokenLifetime(3000);
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("tap ll_mine");
        app.waitFor(1000);
        Logins.later(app);
        assertTrue(app.texts(), app.texts().contains("王晓明"));
        app.waitFor(2500);
        Logins.mine(app);
        assertTrue(app.texts(), app.texts().contains("提示 | 登录已过期，请重新登录 | 取消 | 确定"));
        // Both stored values are already cleared while the dialog still shows.
        assertEquals("", prefs().getString("AuthBean", ""));
        assertEquals("", prefs().getString("TeacherInfo", ""));
        app.step("tap tv_left");
        assertTrue("取消 keeps the dialog", app.texts().contains("登录已过期"));
        app.step("tap tv_center");
        assertEquals(LoginActivity.class, app.top().getClass());
        // Only the login remains; every screen below it was closed.
        assertEquals(1, app.activities().size());
    }

    /** A page a link asked for before the tabs ran waits in SchemeNavigator's queue, and opens over them once, after the login. */
    @Test
    public void aQueuedPageOpensOverTheTabs() throws Exception {
        // Queued before launch, so it waits until the tabs run after login.
        SchemeNavigator.Companion.addTask(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "详情").putExtra("url", "http://dev-api.example/index.php/PageView/index?id=N01"));
        Logins.password(app, "13800000001", "wang2024", 0);
        assertEquals(WebViewActivity.class, app.top().getClass());
        // The emptied queue means the page opens only once.
        assertTrue(SchemeNavigator.Companion.getTask().isEmpty());
        app.step("back");
        assertEquals(MainActivity.class, app.top().getClass());
    }
}
