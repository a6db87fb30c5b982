package com.mellevia.teacher.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.evaluation.CurriculumEvaluationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens nothing in the app starts: a class's lessons, where a held lesson not yet rated opens the lesson evaluation (J34's other entry); an answer to a practice, with a recorded video. */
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

    @Test
    public void aRecordedVideoJoinsTheAnswer() throws Exception {
        app.launch();
        app.step("open SubmitAnswerActivity");
        app.step("tap ll_camera");
        app.step("tap tv_record");
        assertEquals(SubmitAnswerActivity.class, app.top().getClass());
        assertEquals(1, ((ViewGroup) app.view("flGroup", 0)).getChildCount());
        assertEquals(View.VISIBLE, app.view("flVideoBg", 0).getVisibility());
        assertEquals(1, app.activities().stream().filter(a -> a instanceof SubmitAnswerActivity).count());   // the same screen, not a second one
    }
}
