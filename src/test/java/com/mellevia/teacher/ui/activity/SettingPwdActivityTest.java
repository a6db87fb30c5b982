package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.MainActivity;
import com.mellevia.teacher.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The password screen nothing in the app starts: two entries that differ are refused before any request; a password set here logs in. */
@RunWith(RobolectricTestRunner.class)
public class SettingPwdActivityTest {
    private final Start app = new Start();

    @After
    public void close() throws Exception {
        app.close();
        Start.freshServer();
    }

    @Test
    public void aPasswordSetHereLogsIn() throws Exception {
        Logins.guide(app);
        // 13800000004 logs in by SMS only: it has no password yet
        app.step("open SettingPwdActivity phoneNUmber=13800000004");
        app.step("type et_password abc12345");
        app.step("type et_confirmPassword abc12399");
        app.toasts();
        app.step("tap tv_login");
        assertEquals("[两次输入的密码不一致，请重新输入 | ]", app.toasts().toString());
        app.step("type et_confirmPassword abc12345");
        app.step("tap tv_login");
        app.waitFor(1500);
        app.step("back");
        app.step("tap tv_pwdLogin");
        Logins.identity(app, 0);
        app.step("type et_phoneAccount 13800000004");
        app.step("type et_password abc12345");
        app.step("tap tv_login");
        app.waitFor(1500);
        assertEquals(MainActivity.class, app.top().getClass());
    }
}
