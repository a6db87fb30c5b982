/*
 * Drives the settings screen after a password login: the masked phone number, the cache size and
 * app version, the privacy policy and the agreement under About us, and clearing the cache. A
 * second test logs out, first cancelling and then confirming the exit. It checks that only the
 * login screen is left and that the stored session entry is gone.
 */
package com.mellevia.teacher.ui.activity;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J44 (the settings: account, policies, About us, cache) and J7 (log out). */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    /**
     * Reads the URL loaded in the first view named webView, so the checks compare the address the
     * app asked for rather than the page content.
     */
    private String page() {
        return ((WebView) app.view("webView", 0)).getUrl();
    }

    @Test
    public void settingsShowTheAccountAndOpenThePoliciesAndAboutUs() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        // Puts 2048 zero bytes in the app's cache directory before settings open, so the cache row
        // has a known size: 2048 / 1024 = 2.00KB, as checked below.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html").toPath(), new byte[2048]);
        Logins.settings(app);
        assertTrue(app.texts(), app.texts().contains("手机号 | 138****0001 |"));
        assertTrue(app.texts(), app.texts().contains("清除缓存 | 2.00KB"));
        assertTrue(app.texts().contains("当前版本号1.0.0"));
        app.step("tap rl_privacyPolicy");
        app.waitFor(500);
        assertTrue(app.texts().startsWith("隐私政策 | "));
        assertEquals("http://dev-api.example/files/privacy.html", page());
        app.step("back");
        app.step("tap rl_about");
        app.waitFor(800);
        app.step("tap rl_agreement");
        app.waitFor(500);
        assertEquals("http://dev-api.example/files/register.html", page());
        app.step("back");
        app.step("back");
        // Clearing asks for confirmation first, and tv_center confirms it; after that the size
        // reads 0.00KB.
        app.step("tap rl_clearCache");
        app.step("tap tv_center");
        assertTrue(app.texts(), app.texts().contains("清除缓存 | 0.00KB"));
        // A second tap with the cache already at zero must not raise the confirmation dialog.
        app.step("tap rl_clearCache");
        assertFalse("an empty cache asks nothing", app.texts().contains("确定要清除缓存吗?"));
    }

    @Test
    public void logoutClosesEveryScreenAndForgetsTheSession() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        Logins.settings(app);
        // The first exit is cancelled with tv_left, which must keep the settings screen on top;
        // only the second exit, confirmed with tv_center, logs out.
        app.step("tap tv_exit");
        app.step("tap tv_left");
        assertEquals(AccountManagementActivity.class, app.top().getClass());
        app.step("tap tv_exit");
        app.step("tap tv_center");
        app.waitFor(800);
        assertEquals(LoginActivity.class, app.top().getClass());
        // Logging out must leave the login screen as the only activity. The AuthBean entry in the
        // JRTeacherApp preferences must be empty, and an absent entry also reads as "" through the
        // default.
        assertEquals(1, app.activities().size());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("JRTeacherApp", Context.MODE_PRIVATE).getString("AuthBean", ""));
    }
}
