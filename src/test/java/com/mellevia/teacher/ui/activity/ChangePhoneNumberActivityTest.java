/*
 * Changes the phone number of an account logged in by SMS. A number another account already uses
 * is refused, and a free number is accepted with a fresh code. The test then logs in again by SMS
 * with the new number and must reach the main screen. Start.freshServer() runs after the test,
 * because the change is made on the stub backend.
 */
package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.MainActivity;
import com.mellevia.teacher.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J6: a new phone number; a number another account uses is refused; after it the new number logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumberActivityTest {
    private final Start app = new Start();

    @After
    public void close() throws Exception {
        app.close();
        Start.freshServer();
    }

    @Test
    public void theNewNumberLogsIn() throws Exception {
        Logins.sms(app, "13800000004");
        Logins.settings(app);
        app.step("tap rl_updatePhone");
        // No code is requested for this number; the refusal comes only when the form is submitted.
        app.step("type et_phoneNumber 13800000002");
        app.step("type et_code 123456");
        app.toasts();
        app.step("tap tv_nextForget");
        app.waitFor(800);
        assertEquals("[该手机号已被使用 | ]", app.toasts().toString());
        app.step("type et_phoneNumber 13800000008");
        // For the free number a real code is requested before submitting.
        app.step("tap tv_getCode");
        app.waitFor(500);
        app.step("type et_code {sms}");
        app.step("tap tv_nextForget");
        app.waitFor(800);
        // The success dialog shows the new number masked as 138****0008, and tv_center takes the
        // re-login choice back to the login screen.
        assertTrue(app.texts(), app.texts().contains("修改成功 | 138****0008 | 取消 | 重新登录"));
        app.step("tap tv_center");
        assertEquals(LoginActivity.class, app.top().getClass());
        Logins.identity(app, 0);
        app.step("type et_phoneNumber 13800000008");
        app.step("tap tv_getCode");
        app.waitFor(500);
        app.step("type et_phoneCode {sms}");
        app.step("tap tv_login");
        app.waitFor(1500);
        assertEquals(MainActivity.class, app.top().getClass());
    }
}
