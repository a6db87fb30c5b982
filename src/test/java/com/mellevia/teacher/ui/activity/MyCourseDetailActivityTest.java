package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.evaluation.CurriculumEvaluationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens nothing in the app starts: a class's lessons, where a held lesson not yet rated opens the lesson evaluation (J34's other entry). */
@RunWith(RobolectricTestRunner.class)
public class MyCourseDetailActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aHeldLessonNotYetRatedOpensItsEvaluation() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("open MyCourseDetailActivity classId=C03");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().contains("初一数学秋季精品班") && app.texts().contains("第1课"));
        app.step("tap btnEvaluation 0");
        app.waitFor(1500);
        assertEquals(CurriculumEvaluationActivity.class, app.top().getClass());
    }
}
