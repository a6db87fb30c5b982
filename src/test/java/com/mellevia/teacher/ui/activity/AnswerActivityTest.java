/*
 * Walks the entrance diagnosis on the stub server. A paper is answered, the test moves between
 * questions with next, previous and the answer card, submits while unfinished, and reads the score
 * from the report page. Further tests check the report list for another grade and which assessment
 * offers a report. open gives every test the same start, and page fetches a report's HTML straight
 * from the stub.
 */
package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J20-J22: a diagnosis paper answered, scored and then listed as taken; the reports; the multi-talent assessments. */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    /**
     * Shared start: a password login, the given step from the home screen, a 1.5 s wait for the
     * screen to load, then Logins.later.
     */
    private void open(String entry) throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step(entry);
        app.waitFor(1500);
        Logins.later(app);
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Start.port()))).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aPaperIsAnsweredScoredAndThenListedAsTaken() throws Exception {
        open("tap mAdmissionView");
        app.step("tap rl_admission 1");
        app.waitFor(1500);
        // The counter 1/3 shows a three-question paper opened on its first question.
        assertTrue(app.texts(), app.texts().contains("方程 2x + 3 = 11 的解是") && app.texts().contains("1/3"));
        app.step("tap ll_option 1");
        app.step("tap iv_next");
        assertTrue(app.texts(), app.texts().contains("三角形内角和是") && app.texts().contains("2/3"));
        // Going back one page must return the counter to 1/3, which shows the previous button
        // works.
        app.step("tap iv_last");
        assertTrue(app.texts(), app.texts().contains("1/3"));
        // back to Q2 through the answer card's cell: the answer given there counts
        app.step("tap tv_submit");
        app.step("tap answerTextView 1");
        assertTrue(app.texts(), app.texts().contains("2/3"));
        app.step("tap ll_option 1");
        app.step("tap iv_next");
        // Clears the toasts collected so far, so the check after the next taps sees only the toast
        // raised by pressing next on the last question.
        app.toasts();
        app.step("tap iv_next");
        assertTrue(app.texts(), app.texts().contains("3/3"));
        // Next on question 3 of 3 stays on that page and toasts that it is already the last page.
        assertEquals("[已经是最后一页了]", app.toasts().toString());
        app.step("tap rl_bottom");
        // Questions 1 and 2 have answers but question 3 has none, so handing in asks whether to
        // submit anyway; tv_center confirms.
        assertTrue(app.texts(), app.texts().contains("您还没有答完题,确定要交卷吗"));
        app.step("tap tv_center");
        app.waitFor(1500);
        assertEquals(ReportWebViewActivity.class, app.top().getClass());
        String url = ((WebView) app.view("webView", 0)).getUrl();
        // Only the start of the URL is checked, so anything the app appends after it does not
        // matter.
        assertTrue(url, url.startsWith("http://dev-api.example/files/report-P02-T1001.html"));
        // The served page itself, not just its address, must carry the score.
        assertTrue(page(url).contains("得分：66"));
        app.step("back");
        app.step("open AdmissionReportActivity");
        app.waitFor(1500);
        Logins.later(app);
        assertTrue(app.texts(), app.texts().contains("初一数学入学诊断") && app.texts().contains("初二数学入学诊断"));
    }

    @Test
    public void aGradeWithNoTakenPaperShowsTheEmptyReportList() throws Exception {
        open("open AdmissionReportActivity");
        // The current grade lists one taken paper; picking another grade through the picker must
        // leave no diagnosis entries on screen.
        assertEquals(1, app.rows("rv_admission"));
        app.step("tap tv_grade");
        app.step("tap tv_grade 1");
        app.step("tap txt_grade_name 0");
        app.waitFor(1500);
        assertFalse(app.texts(), app.texts().contains("入学诊断"));
    }

    @Test
    public void onlyATakenAssessmentHasItsReport() throws Exception {
        open("tap mEvalTestingView");
        assertTrue(app.texts(), app.texts().contains("多元智能测评 | 推荐 | 了解学生的八种智能优势 | 开始测评 | 查看报告 | 学习风格测评 | 新 | 找到适合自己的学习方式 | 开始测评 | "));
        // In the texts above only the first assessment has a report entry, so index 0 is the taken
        // one.
        app.step("tap reportBtn 0");
        assertTrue(page(((WebView) app.view("webView", 0)).getUrl()).contains("多元智能测评 报告"));
    }
}
