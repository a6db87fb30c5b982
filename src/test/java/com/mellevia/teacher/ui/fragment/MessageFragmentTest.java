/*
 * Robolectric tests of the message tab. Opening notices lowers the unread badge, and deleting one
 * after a kept first attempt lowers it again. An opened course push starts the app at the splash
 * and shows the course after login, and an opened class reminder push shows the reminders with
 * their class card. The stub keeps its state across the class's tests, so badge counts are checked
 * relative to the value read at the start.
 */
package com.mellevia.teacher.ui.fragment;

import android.widget.TextView;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.MainActivity;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.MessageDetailsActivity;
import com.mellevia.teacher.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J38-J42 (the stub keeps its state across the class's tests): notices read and deleted with the tab's badge following, a class reminder's card, a push opening its list, a course push starting the closed app. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    private String badge() {
        // Reads the badge text; the Integer.parseInt call below fails if the badge shows anything
        // but a number.
        return ((TextView) app.view("tv_MessageNumber", 0)).getText().toString();
    }

    @Test
    public void readingAndDeletingNoticesLowerTheBadge() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        Logins.tab(app, "ll_message");
        int unread = Integer.parseInt(badge());
        // The second notice opens its detail screen, and after returning the badge is one lower.
        app.step("tap tv_message_content 1");
        app.waitFor(1500);
        assertEquals(MessageDetailsActivity.class, app.top().getClass());
        app.step("back");
        app.waitFor(1500);
        assertEquals(String.valueOf(unread - 1), badge());
        // a notice with a class opens the course, no detail screen: the badge follows on return
        app.step("tap tv_message_content 2");
        app.waitFor(1500);
        app.step("back");
        app.waitFor(1500);
        assertEquals(String.valueOf(unread - 2), badge());
        app.step("slide rl_course_msg_layout 0");
        app.step("tap iv_sys_message_delete 0");
        // The left dialog button keeps the notice, which is checked by its title still showing.
        app.step("tap tv_left");
        app.waitFor(1000);
        assertTrue(app.texts(), app.texts().contains("2027年春季教师培训安排已发布"));
        app.step("tap iv_sys_message_delete 0");
        // In this dialog the cancel-named button is the one that deletes, so the notice disappears
        // and the badge drops a third time.
        app.step("tap dialog_btn_cancel");
        app.waitFor(1500);
        assertFalse(app.texts(), app.texts().contains("2027年春季教师培训安排已发布"));
        assertEquals(String.valueOf(unread - 3), badge());
    }

    @Test
    public void anOpenedCoursePushStartsTheClosedAppAndItsCourseFollowsTheLogin() throws Exception {
        // The broadcast arrives before any login, so the splash is on top; course C01 appears only
        // after the password login.
        app.step("broadcast cn.jpush.android.intent.NOTIFICATION_OPENED {\"app_android_dev\":\"1\",\"app_push_img\":\"\",\"app_push_msg_id\":\"P18\","
                + "\"app_push_param\":\"C01\",\"app_push_type\":3,\"app_tea_msg_type\":\"1\",\"app_tea_msg_sub_type\":\"3\"}");
        assertEquals(SplashActivity.class, app.top().getClass());
        Logins.password(app, "13800000001", "wang2024", 0);
        assertTrue(app.texts(), app.texts().contains("初一数学春季精品班 | 续 | C01"));
    }

    @Test
    public void anOpenedClassReminderPushShowsTheRemindersWithTheirClassCard() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("broadcast cn.jpush.android.intent.NOTIFICATION_OPENED {\"app_android_dev\":\"1\",\"app_push_img\":\"\",\"app_push_msg_id\":\"P17\","
                + "\"app_push_param\":\"C05\",\"app_push_type\":3,\"app_tea_msg_type\":\"2\",\"app_tea_msg_sub_type\":\"1\"}");
        app.waitFor(1500);
        Logins.later(app);
        assertEquals(MainActivity.class, app.top().getClass());
        // Only the class reminder list shows, with no system notices.
        assertTrue(app.texts(), app.texts().contains("上课提醒") && !app.texts().contains("系统公告"));
        app.step("tap tv_message_content 0");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().contains("初二数学秋季小班 | 第15课/共15课"));
        // 全部已读 on the reminders goes once they are all read
        app.step("back");
        app.step("tap tv_mark_all_read");
        app.waitFor(1500);
        // After marking all as read, the mark-all control is gone.
        assertFalse(app.texts(), app.texts().contains("全部已读"));
    }
}
