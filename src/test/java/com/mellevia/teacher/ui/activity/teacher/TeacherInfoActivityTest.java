/*
 * Robolectric tests of the teacher's own profile: the Mine tab header, the person screen and its
 * grade field. For an account with an unfilled profile, they check the header placeholder and the
 * unfilled intro.
 */
package com.mellevia.teacher.ui.activity.teacher;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.PersonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J43: my profile on the Mine tab, the teacher page and one field of it (over the Rx stack); what an unfilled profile shows. */
@RunWith(RobolectricTestRunner.class)
public class TeacherInfoActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void theMineTabAndTheTeacherPageShowMyProfile() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("tap ll_mine");
        app.waitFor(1000);
        Logins.later(app);
        assertTrue(app.texts(), app.texts().startsWith("我的 | 王晓明 | 老师 | 教师编号： | JS1001 | 4.8 | "));
        app.step("tap cv_person");
        assertEquals(PersonActivity.class, app.top().getClass());
        assertTrue(app.texts(), app.texts().contains("姓名 | 王晓明 | 教师编号 | JS1001"));
        app.step("tap rl_grade_layout");
        app.waitFor(800);
        // The field screen's whole text is compared, so any extra text on it fails the test.
        assertEquals("授课年级 | 授课年级 | 五年级,六年级,初一,初二 | ", app.texts());
    }

    @Test
    public void anUnfilledProfileShowsNoNumberNoScoreAndUnfilledFields() throws Exception {
        // This phone's account has no password yet, so it logs in by SMS; its profile is left
        // unfilled.
        Logins.sms(app, "13800000004");
        app.step("tap ll_mine");
        app.waitFor(1000);
        Logins.later(app);
        // Where the number and score would be, the header shows -- instead.
        assertTrue(app.texts(), app.texts().startsWith("我的 | 周琳 | 老师 | -- | "));
        app.step("tap cv_person");
        app.step("tap rl_info_layout");
        app.waitFor(800);
        assertEquals("教师介绍 | 教师介绍 | 未完善 | ", app.texts());
    }
}
