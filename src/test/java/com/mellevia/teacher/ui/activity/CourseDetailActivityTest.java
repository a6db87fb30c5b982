/*
 * Opens course C01 from a search after an SMS login and checks its detail: the follow-on class and
 * the link to its evaluations. A second test opens the share sheet. With no messaging app
 * installed, sending is refused with a toast, and copying from a headline page's sheet puts the
 * share link on the clipboard.
 */
package com.mellevia.teacher.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.evaluation.EvaluationListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J15 a course detail, J16 sharing it (no WeChat or QQ app here) */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    /**
     * The search word matches C01, and opening the first result row gives every test the same
     * starting screen.
     */
    private void openC01() throws Exception {
        Logins.sms(app, "13800000001");
        app.step("open SearchResultActivity searchWord=初一数学春季精品班");
        app.waitFor(1200);
        app.step("tap rl_course 0");
        app.waitFor(1500);
    }

    @Test
    public void theDetailLeadsToTheNextClassAndTheEvaluations() throws Exception {
        openC01();
        assertTrue(app.texts().contains("初一数学春季精品班 | 续 | C01"));
        // continueBuyBtn opens the detail of the next class, C02, and back returns to C01.
        app.step("tap continueBuyBtn");
        app.waitFor(1500);
        assertTrue(app.texts().contains("初一数学暑期精品班 | C02"));
        app.step("back");
        RecyclerView list = (RecyclerView) app.view("recyclerView", 0);
        // Scrolls one position at a time until the evaluation count text shows or the list ends,
        // so the tap below finds a displayed view.
        for (int i = 0; i < list.getAdapter().getItemCount() && !app.texts().contains("条评论"); i++) {
            list.scrollToPosition(i);
            app.waitFor(50);
        }
        app.step("tap tv_evaluateNumber");
        app.waitFor(1500);
        assertEquals(EvaluationListActivity.class, app.top().getClass());
        assertTrue(app.texts(), app.texts().contains("学员评价"));
    }

    @Test
    public void sharingIsRefusedWithoutWeChatAndCopyPutsTheLinkOnTheClipboard() throws Exception {
        openC01();
        // Clears earlier toasts, so the check below sees only those raised by sending and copying.
        app.toasts();
        app.step("tap iv_right");
        app.step("tap ll_sendWxFriend");
        // Reopening the sheet after the refused send shows that the course's sheet has no copy
        // entry.
        app.step("tap iv_right");
        // the course's sheet hides its copy entry; a page's sheet has one
        assertFalse(app.texts(), app.texts().contains("复制链接"));
        app.step("tap tv_cancelShare");
        app.step("back");
        app.step("back");
        // Two backs return to the home screen, where the first headline opens a web page whose
        // sheet does offer copying.
        app.step("tap ll_headlines 0");
        app.waitFor(1500);
        app.step("tap iv_right");
        app.step("tap ll_copy");
        List<String> toasts = app.toasts();
        // The first toast comes from the refused send to a friend, the second from copying.
        assertEquals("[请先安装微信 | , 复制成功 | ]", toasts.toString());
        String link = ((ClipboardManager) app.top().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Only the end of the link is checked, so the host part is left out of the comparison.
        assertTrue(link, link.endsWith("/index.php/PageView/index?id=N01&form=10001&id=N01&url=&isShare=1"));
    }
}
