/*
 * From the Mine tab after a password login, one test checks that feedback with a chosen type needs
 * at least eight characters before it is sent. The other checks that the FAQ's third question
 * opens its answer.
 */
package com.mellevia.teacher.ui.activity;

import android.widget.TextView;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.MainActivity;
import com.mellevia.teacher.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J36, J35: feedback needs a type (the chosen one shows) and 8 characters, then is sent; the FAQ's question opens its answer. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    private void feedback() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        Logins.mine(app);
        app.step("tap rl_feedback");
    }

    @Test
    public void tooShortATextIsRefusedAndEightCharactersAreSent() throws Exception {
        feedback();
        app.step("tap ll_type3");
        // Choosing the third type recolours its text, so its colour must differ from that of
        // tv_type, which is not chosen.
        assertNotEquals(((TextView) app.view("tv_type", 0)).getCurrentTextColor(), ((TextView) app.view("tv_type3", 0)).getCurrentTextColor());
        // 七个字的描述呀 has seven characters, one short of the minimum, so commit is refused; 八个字的描述内容
        // below has eight and is sent.
        app.step("type et_feedbackMessaage 七个字的描述呀");
        app.toasts();
        app.step("tap tv_commit");
        assertEquals("[请至少输入8个字 | ]", app.toasts().toString());
        app.step("type et_feedbackMessaage 八个字的描述内容");
        app.step("tap tv_commit");
        app.waitFor(1000);
        assertEquals("[提交成功 | ]", app.toasts().toString());
        // Sending closes the feedback screen and leaves the main activity on top.
        assertEquals(MainActivity.class, app.top().getClass());
    }

    @Test
    public void aQuestionOpensItsAnswer() throws Exception {
        feedback();
        app.step("tap iv_right");
        app.waitFor(1000);
        // Index 2 is the third question. The whole text is compared, so the answer page must show
        // exactly the title, the question and the answer.
        app.step("tap tv_commonProblem 2");
        assertEquals("常见问题 | 收不到验证码怎么办？ | 请确认手机号正确，60秒后可重新获取，或联系客服 400-555-0100。 | ", app.texts());
    }
}
