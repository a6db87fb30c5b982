/*
 * Robolectric test of the online classroom, run with native graphics. A lesson of an unstarted
 * class refuses its video, while a lesson of a started class first asks for the lesson evaluation.
 * After a failed submit and then a successful one, the video screen opens; the stub is switched
 * off and on through steps to cause the failure.
 */
package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.evaluation.CurriculumEvaluationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J33, J34: a lesson's video waits for its class time, then for the teacher's evaluation of the lesson, then opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineClassRoomActivityTest {
    private final Start app = new Start();
    /** This class runs in its own sandbox (native graphics), with its own stub: the other classes' proxy setting is put back after. */
    private final String otherStub = System.getProperty("http.proxyPort");

    @After
    public void close() {
        app.close();
        // Restores the proxy port captured when this instance was built, clearing it if it was
        // unset, so the next test class reaches its own stub.
        if (otherStub == null) System.clearProperty("http.proxyPort");
        else System.setProperty("http.proxyPort", otherStub);
    }

    @Test
    public void aVideoOpensOnlyOnceItsLessonIsHeldAndEvaluated() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("open OnlineClassRoomActivity");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().contains("初一数学春季精品班 | 未开课") && app.texts().contains("初一数学秋季精品班 | 已开课"));
        app.step("tap tv_courseName 0");
        app.waitFor(1500);
        app.toasts();
        app.step("tap tvContent 0");
        // The first class has not started, so tapping its lesson only gives the class-time toast
        // and leaves the screen as it is.
        assertEquals("[未到上课时间，还不能观看视频哦 | ]", app.toasts().toString());
        app.step("back");
        app.step("tap tv_courseName 1");
        app.waitFor(1500);
        app.step("tap tvContent 0");
        app.step("tap tv_left");
        assertEquals(OnlineClassRoomDetailsActivity.class, app.top().getClass());   // 取消 only closes the dialog
        app.step("tap tvContent 0");
        app.step("tap tv_center");
        app.waitFor(1500);
        assertEquals(CurriculumEvaluationActivity.class, app.top().getClass());
        // Taps submit once with nothing filled, then fills every part of the form: three ratings
        // touched near the right edge and one at three quarters, two tags, a comment and the
        // anonymous switch.
        for (String step : new String[]{"tap btSubmit", "touch rb_teacherRating 0.95 0.5", "tap tv_selected 0", "tap tv_selected 2", "type etTeacherEvaluation 讲解清楚，例题很有代表性。",
                "touch rb_schoolServer 0.95 0.5", "touch rb_schoolEnvironment 0.75 0.5", "touch rb_quality_of_teaching 0.95 0.5", "tap ll_anonymous"}) app.step(step);
        app.toasts();
        app.step("stub off");
        app.step("tap btSubmit");
        app.waitFor(1000);
        assertTrue(app.toasts().toString().contains("网络连接失败"));   // not saved, and the teacher is told
        assertEquals(CurriculumEvaluationActivity.class, app.top().getClass());
        app.step("stub on");
        app.step("tap btSubmit");
        app.waitFor(1000);
        // With the stub back, the submit raises no toast, and afterwards the lesson opens its
        // video instead of the dialog.
        assertEquals("[]", app.toasts().toString());
        app.step("tap tv_left");
        app.step("tap tvContent 0");
        assertEquals(WebVideoActivity.class, app.top().getClass());
    }
}
