/*
 * Robolectric tests of the SMS-code login: a phone with two accounts shows a chooser, and picking
 * one opens the main screen; a wrong code keeps the login screen and shows an error toast. Each
 * test builds its own Start driver and closes it after the test.
 */
package com.mellevia.teacher.ui.activity;

import android.content.Context;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.MainActivity;
import com.mellevia.teacher.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J2: the SMS-code login, and a wrong code refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    private static String saved(String key) {
        // Reads the value stored under the key in the JRTeacherApp preferences. An absent key
        // reads as an empty string, so a failing contains check below prints what was actually
        // stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("JRTeacherApp", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void twoAccountsOnOnePhoneAskWhichOneThenOpenMain() throws Exception {
        Logins.sms(app, "13800000002");
        assertTrue(app.texts(), app.texts().contains("李静（海淀） | 李静（朝阳）"));
        // Index 1 picks the second account in the chooser, and the checks below look for that
        // account's teacher id and name in the saved preferences.
        app.step("tap iv_account_check 1");
        app.step("tap tv_confirm");
        app.waitFor(1500);
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(saved("AuthBean"), saved("AuthBean").contains("\"teaId\":\"T1003\""));
        assertTrue(saved("TeacherInfo"), saved("TeacherInfo").contains("李静（朝阳）"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Logins.sms(app, "13800000002");
        app.step("back");
        app.step("type et_phoneCode 000000");
        app.toasts();
        app.step("tap tv_login");
        app.waitFor(800);
        assertEquals("[验证码错误或已失效 | ]", app.toasts().toString());
        assertEquals(LoginActivity.class, app.top().getClass());
    }
}
