/*
 * Robolectric tests of search. Typed words bring suggestions, and a suggestion opens results that
 * the filters narrow down to the empty state. The result list pages by twenty, and the history,
 * stored comma-separated under SearchHistory in the JRTeacherApp preferences, keeps sixteen words
 * with the newest first. Each test logs in by SMS with its own Start driver.
 */
package com.mellevia.teacher.ui.activity;


import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J14: suggestions, results, the filters and paging the stub applies, the empty state, the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aSuggestionOpensItsCoursesAndTheWordIsKept() throws Exception {
        Logins.sms(app, "13800000001");
        app.step("open SearchActivity");
        app.step("type et_search 数学");
        app.waitFor(600);
        assertTrue(app.texts().contains("初一数学春季精品班"));
        // The second suggestion opens the result screen, and the unfiltered row count read next is
        // the baseline for the season filter.
        app.step("tap ll_keyword 1");
        app.waitFor(1200);
        assertEquals(SearchResultActivity.class, app.top().getClass());
        int all = app.rows("rv_course");
        app.step("tap ll_season");
        app.step("tap ll_pop_item 1");
        app.waitFor(1200);
        int spring = app.rows("rv_course");
        // The first season option must keep at least one row but fewer than the unfiltered list.
        assertTrue(all + " > " + spring, spring > 0 && spring < all);
        app.step("tap ll_subject");
        app.step("tap ll_pop_item 3");
        app.waitFor(1200);
        assertTrue(app.texts().contains("抱歉，没有您搜索的课程"));
        app.step("back");
        // Typing nothing shows the history panel, where the word just searched is listed.
        app.step("type et_search");
        assertTrue(app.texts().contains("历史搜索 | 清空 | 数学"));
    }

    /** Without a keyword the 22 courses not full match: 20 on the first page, the rest when the list is dragged on. */
    @Test
    public void theListPagesByTwenty() throws Exception {
        Logins.sms(app, "13800000001");
        app.step("open SearchResultActivity");
        app.waitFor(1500);
        assertEquals(20, app.rows("rv_course"));
        // Four drags give the list room to load its next page, which must take the count past 20.
        for (int i = 0; i < 4; i++) {
            app.step("swipe rv_course");
            app.waitFor(800);
        }
        assertTrue(app.rows("rv_course") > 20);
    }

    /** History: the word searched goes first, a repeated word moves to the front, at most 16 words are kept. */
    @Test
    public void theHistoryKeepsSixteenNewestFirst() throws Exception {
        Logins.sms(app, "13800000001");
        StringBuilder seed = new StringBuilder("数学");
        // Seeds exactly sixteen words, the math word followed by 词1 to 词15, so the history is
        // already full when the test searches.
        for (int i = 1; i < 16; i++) seed.append(",词").append(i);
        RuntimeEnvironment.getApplication().getSharedPreferences("JRTeacherApp", 0).edit().putString("SearchHistory", seed.toString()).commit();
        app.step("open SearchActivity");
        // Searches a new English suggestion first and then the math word again. The new entry must
        // push out 词15, and the repeat must move math to the front without leaving a second copy.
        for (String s : new String[]{"type et_search 英语", "wait 600", "tap ll_keyword 0", "wait 1200", "back", "type et_search 数学", "wait 600", "tap ll_keyword 1", "wait 1200", "back"}) app.step(s);
        String history = RuntimeEnvironment.getApplication().getSharedPreferences("JRTeacherApp", 0).getString("SearchHistory", "");
        assertEquals(16, history.split(",").length);
        assertTrue(history, history.startsWith("数学,初一英语") && !history.contains("词15") && history.indexOf("数学", 1) < 0);
    }
}
