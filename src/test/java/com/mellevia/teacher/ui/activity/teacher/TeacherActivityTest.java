/*
 * Robolectric test of the teacher page. A search result's teacher photo opens it with name, score,
 * number and intro, and a swipe shows the classes tab.
 */
package com.mellevia.teacher.ui.activity.teacher;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.SearchActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J17: a course row's avatar opens the teacher: intro, classes, evaluations. */
@RunWith(RobolectricTestRunner.class)
public class TeacherActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void theAvatarOpensTheTeachersTabs() throws Exception {
        Logins.sms(app, "13800000001");
        // Searching by the teacher's name means the first row's photo belongs to that teacher.
        app.step("open SearchResultActivity searchWord=李静（海淀）");
        app.waitFor(1200);
        app.step("tap iv_teacher_photo 0");
        app.waitFor(1500);
        assertEquals(TeacherActivity.class, app.top().getClass());
        String texts = app.texts();
        assertTrue(texts, texts.contains("李静（海淀） | 4.6 | 教师编号： | JS1002") && texts.contains("英语教研组长"));
        // Swiping the pager moves to the next tab, which lists the classes taught.
        app.step("swipe vp_message");
        app.waitFor(1000);
        assertTrue(app.texts(), app.texts().contains("授课班级") && app.texts().contains("初一英语春季精品班"));
    }
}
