/*
 * Resets a forgotten password. The test goes from the guide to password login, gets an SMS code
 * for the account, and reaches the new-password screen. There, weak and mismatched entries are
 * refused before a valid one returns to login, where the new password logs in. Start.freshServer()
 * runs after the test, because the change is made on the stub.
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

/** J5: a new password by SMS code; the app's password rule; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPosswordActivityTest {
    private final Start app = new Start();

    @After
    public void close() throws Exception {
        app.close();
        Start.freshServer();
    }

    @Test
    public void theNewPasswordLogsIn() throws Exception {
        Logins.guide(app);
        app.step("tap tv_pwdLogin");
        app.step("tap tv_forgetPwd");
        app.step("type et_phoneNumber 13800000003");
        app.step("tap tv_getCode");
        app.waitFor(500);
        app.step("type et_code {sms}");
        app.step("tap tv_nextForget");
        app.waitFor(800);
        assertEquals(ForgetPossword2Activity.class, app.top().getClass());
        // Each case is password, confirmation and expected toast. abcdefgh has eight letters but
        // no digit, ab123 is five characters, and the third pair is valid but different.
        String[][] refused = {{"abcdefgh", "abcdefgh", "请输入6-18位密码，数字和字母组合"},
                {"ab123", "ab123", "请输入6-18位密码，数字和字母组合"}, {"abc12345", "abc12346", "两次输入的密码不一致，请重新输入"}};
        for (String[] c : refused) {
            app.step("type et_password " + c[0]);
            app.step("type et_confirmPassword " + c[1]);
            app.toasts();
            app.step("tap tv_updatePwd");
            // The password is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], "[" + c[2] + " | ]", app.toasts().toString());
        }
        // the button follows both fields: the confirmation typed before the password still submits
        app.step("type et_password");
        app.step("type et_confirmPassword abc12345");
        app.step("type et_password abc12345");
        app.step("tap tv_updatePwd");
        app.waitFor(800);
        // A successful reset returns to the password login screen, where the new password is used
        // next.
        assertEquals(LoginPasswordActivity.class, app.top().getClass());
        Logins.identity(app, 1);
        app.step("type et_phoneAccount 13800000003");
        app.step("type et_password abc12345");
        app.step("tap tv_login");
        app.waitFor(1500);
        assertEquals(MainActivity.class, app.top().getClass());
    }
}
