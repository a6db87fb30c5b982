/*
 * Robolectric tests of the learning resources screen reached from the service tab. They cover the
 * type and subject filters, publishing a handout with two camera photos to a chosen lesson, and
 * commenting a student's answer so it changes from submitted to evaluated. A helper logs in by
 * password and opens the screen before each test.
 */
package com.mellevia.teacher.ui.activity.resource;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J30, J31, J32: learning resources filtered, published with camera photos (a handout, so the newest practice stays the seeded one), and a student's answer commented. */
@RunWith(RobolectricTestRunner.class)
public class LearnResourceActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    private void resources() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        Logins.tab(app, "ll_service");
        app.step("tap learningMaterialsLayout");
        app.waitFor(2000);
    }

    @Test
    public void aTypeFilterKeepsItsResourcesAndASubjectWithNoneShowsTheEmptyPage() throws Exception {
        resources();
        app.step("tap ll_type");
        // The third type option keeps the handout row and hides every practice row.
        app.step("tap ll_pop_item 2");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().contains("整式的加减讲义") && !app.texts().contains("练习详情"));
        app.step("tap ll_subject");
        // The third subject option has no resources, so the empty-page message appears.
        app.step("tap ll_pop_item 2");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().contains("您还没有上传学习资源哦~"));
    }

    @Test
    public void aHandoutWithCameraPhotosIsUploadedAndPublishedToItsLesson() throws Exception {
        resources();
        app.step("tap floatActionButton");
        app.waitFor(1500);
        app.step("type editText 合并同类项讲义");
        app.step("tap rl_addVideoImage");
        app.step("tap btn_takephoto");
        // Takes two shots with a short wait between them, then taps done, so two photos join the
        // handout.
        app.step("tap tv_take_photo");
        app.waitFor(5);
        app.step("tap tv_take_photo");
        app.step("tap tv_done");
        app.step("tap tv_tag 1");
        // Publishing before a lesson is picked is refused with the not-chosen toast.
        app.step("tap tv_right");
        assertEquals("[未选择课次 | ]", app.toasts().toString());
        app.step("tap tv_title 1");
        // Picks the second class title and a lesson tag, and the row checked below shows the class
        // and lesson it was published to.
        app.step("tap tv_tag 7");
        app.step("tap tv_right");
        app.waitFor(3000);
        assertEquals("[发布成功 | ]", app.toasts().toString());
        assertTrue(app.texts(), app.texts().contains("合并同类项讲义 | 初一数学春季精品班 第3课"));
    }

    @Test
    public void aCommentIsRequiredThenSavedAndTheAnswerShowsEvaluated() throws Exception {
        resources();
        app.step("tap tv_exercise_details 0");
        app.waitFor(1500);
        app.step("tap tv_class_name 0");
        app.waitFor(1500);
        app.step("tap tv_stu_name 0");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().contains("答案1 | 已提交"));
        app.step("tap tv_answernum 0");
        app.waitFor(1500);
        // A submit with an empty comment is refused with a toast.
        app.step("tap btSubmit");
        assertEquals("[请填写评价内容 | ]", app.toasts().toString());
        app.step("type etTeacherEvaluation 思路正确。");
        app.step("tap btSubmit");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().contains("思路正确。"));
        app.step("back");
        app.waitFor(1000);
        // Back on the answer list, the same answer now reads evaluated and no longer submitted.
        assertTrue(app.texts(), app.texts().contains("答案1 | 已评价"));
        assertFalse(app.texts(), app.texts().contains("答案1 | 已提交"));
    }
}
