/*
 * Robolectric tests of the course list reached from the Mine tab. The state and season filters
 * narrow the classes down to an empty list, and a student's lesson evaluation, once submitted,
 * shows the saved text with no submit button. A shared helper logs in by password and opens the
 * list before each test.
 */
package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.evaluation.EvaluationDetailActivity;
import com.mellevia.teacher.widgets.RatingBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J29, J27, J26: my courses and their filters; a started class's lessons; a student evaluated once, then read-only. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    /**
     * Logs in as the first teacher with identity 0, opens Mine and taps the course row; the final
     * wait lets the list load before any tap.
     */
    private void myCourses() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        Logins.mine(app);
        app.step("tap rl_course");
        app.waitFor(1500);
    }

    @Test
    public void theStateFilterKeepsItsClassesAndNoneLeavesTheEmptyState() throws Exception {
        myCourses();
        app.step("tap ll_state");
        // The second state option must keep the spring class and drop every started class.
        app.step("tap txt_grade_name 1");
        app.waitFor(1200);
        assertTrue(app.texts(), app.texts().contains("初一数学春季精品班") && !app.texts().contains("已开课"));
        app.step("tap ll_season");
        app.step("tap ll_pop_item 1");
        app.waitFor(1200);
        app.step("tap ll_state");
        // With the second season also set, the fourth state option leaves no math class at all.
        app.step("tap txt_grade_name 3");
        app.waitFor(1200);
        assertFalse(app.texts(), app.texts().contains("数学"));
    }

    @Test
    public void aStudentIsEvaluatedOnceThenShownReadOnly() throws Exception {
        myCourses();
        app.step("tap ll_season");
        app.step("tap ll_pop_item 3");
        app.waitFor(1200);
        app.step("tap tv_evaluate2 0");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().contains("初一数学秋季精品班 | 已开课 共15次课 | 海淀区五道口校区 | 3人 | 第1课"));
        app.step("tap courseNum 0");
        app.waitFor(1500);
        assertEquals(EvaluationDetailActivity.class, app.top().getClass());
        // Opens the second student, not yet evaluated, whose form starts at five stars.
        app.step("tap tv_student_name 1");
        assertEquals(5f, ((RatingBarView) app.view("rb_rating", 0)).getRating(), 0f);   // the five stars a new evaluation sends unless changed
        app.step("tap tv_flag 0");
        app.step("type et_teacherEvaluation 课堂专注，作业认真。");
        app.step("tap tvSubmit");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().contains("李思远 | XS0002 | 已点评"));
        // Reopening the same student after the submit shows the saved comment and no submit
        // control.
        app.step("tap tv_student_name 1");
        app.waitFor(1000);
        assertTrue(app.texts(), app.texts().contains("课堂专注，作业认真。"));
        assertFalse(app.texts(), app.texts().contains("提交"));
    }
}
