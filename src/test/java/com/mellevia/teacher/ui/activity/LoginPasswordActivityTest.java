/*
 * Robolectric tests of the password login screen: a successful login, the local checks made on
 * tap, and refusals that either keep this screen or return to the SMS login with the phone filled
 * in. Each test uses its own Start driver, closed after the test.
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

/** J3: the password login, its local rules and the refusals the code routes back to the SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void anAssistantLogsInWithItsPassword() throws Exception {
        Logins.password(app, "13800000003", "zhao2024", 1);
        assertEquals(MainActivity.class, app.top().getClass());
    }

    @Test
    public void theAppChecksIdentityPhoneAndPasswordLengthFirst() throws Exception {
        Logins.guide(app);
        app.step("tap tv_pwdLogin");
        // Each row holds a phone, a password and the expected toast. The rows cover: no identity
        // chosen, a ten-digit phone, a five-character password and a nineteen-character one, the
        // last two falling outside the 6-18 range.
        String[][] cases = {{"13800000001", "wang2024", "请选择教师身份"}, {"1380000000", "wang2024", "该手机号不存在，请确认后重新输入"},
                {"13800000001", "wang2", "请输入6-18位密码"}, {"13800000001", "wang2024wang2024wan", "请输入6-18位密码"}};
        for (String[] c : cases) {
            app.step("type et_phoneAccount " + c[0]);
            app.step("type et_password " + c[1]);
            // The result is dropped, so the exact comparison after the tap covers only the toast
            // this tap produces.
            app.toasts();
            app.step("tap tv_login");
            assertEquals(c[1], "[" + c[2] + " | ]", app.toasts().toString());
            // The identity is chosen only after the first row, so the later rows fail on the phone
            // or the password length rather than on the identity.
            if (c == cases[0]) Logins.identity(app, 0);
        }
        assertEquals(LoginPasswordActivity.class, app.top().getClass());
    }

    /** A wrong password stays here; an unregistered phone (10004) or one without a password (10005) goes to the SMS login. */
    @Test
    public void refusalsRouteAsTheCodeReads() throws Exception {
        Logins.password(app, "13800000001", "wang2025", 0);
        assertEquals(LoginPasswordActivity.class, app.top().getClass());
        assertTrue(app.toasts().contains("密码错误 | "));
        String[][] cases = {{"13900000000", "该手机号未注册"}, {"13800000004", "尚未设置密码，请使用验证码登录"}};
        for (String[] c : cases) {
            // After the first routed refusal the SMS login is on top, so the next row must go back
            // to the password screen before typing.
            if (app.top() instanceof LoginActivity) app.step("tap tv_pwdLogin");
            app.step("type et_phoneAccount " + c[0]);
            app.step("type et_password abc12345");
            app.step("tap tv_login");
            app.waitFor(800);
            assertEquals(c[0], LoginActivity.class, app.top().getClass());
            assertTrue(app.toasts().contains(c[1] + " | "));
            assertTrue(app.texts(), app.texts().contains("老师 | " + c[0]));
        }
    }
}
