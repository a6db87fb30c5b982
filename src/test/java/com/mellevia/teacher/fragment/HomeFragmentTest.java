package com.mellevia.teacher.fragment;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellevia.teacher.Logins;
import com.mellevia.teacher.R;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.ui.activity.SearchResultActivity;
import com.mellevia.teacher.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10 the home feed, J13 a menu item opens its courses with the filter preset for its category type. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Start app = new Start();
    private StubServer other;

    @After
    public void close() throws Exception {
        app.close();
        if (other != null) {
            other.stop();
            System.setProperty("http.proxyPort", String.valueOf(Start.port()));
        }
    }

    /** The sample teacher logs in; the Home tab loads, past the suggested upgrade if it shows. */
    private void home() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        app.waitFor(1000);
        if (app.texts().contains("以后再说")) app.step("tap tvUpdateAfter");
    }

    /** The app reaches another stub backend, seeded from data.json with the index sections named left out. */
    private int backendWithout(String... sections) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        for (String s : sections) data.getAsJsonObject("index").remove(s);
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        Start.port();
        other = new StubServer(file);
        int port = other.start(0);
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    @Test
    public void theFeedShowsEverySectionAndSwitchesCourses() throws Exception {
        home();
        String feed = app.texts();
        for (String s : new String[]{"巨分卡 | 数学 | 英语 | 全部课程", "2027春季班报名指南", "公开课：函数入门", "如何陪孩子写作业", "热门课程 | 新课推荐 | 春 | 初一数学春季精品班"})
            assertTrue(s + " in " + feed, feed.contains(s));
        assertEquals(4, app.rows("rv_headlines"));
        assertEquals(2, app.rows("rv_activity"));
        app.step("tap tabTextView 1");
        assertTrue(app.texts(), app.texts().contains("新课推荐 | 暑 | 初一数学暑期精品班"));
        app.step("tap tvCity");
        assertEquals("[目前仅开放北京地区课程 | ]", app.toasts().toString());
        app.step("tap loop_layout");
        assertEquals(WebViewActivity.class, app.top().getClass());
        assertTrue(app.texts().contains("<web page http://dev-api.example/files/banner-1.png>"));
    }

    @Test
    public void aMenuItemOpensItsSubjectAndSeason() throws Exception {
        home();
        app.step("tap tv_menu 1");
        app.waitFor(1500);
        assertEquals(SearchResultActivity.class, app.top().getClass());
        assertTrue(app.texts(), app.texts().startsWith("全部年级 | 数学 | 春季 | 校区"));
        assertEquals("the spring maths courses not full", 5, app.rows("rv_course"));
    }

    /** Type 3 takes the first subject and hides the grade; 5 and 1 take the subject by name and the season by the item's param; others send no subject id. */
    @Test
    public void eachCategoryTypePresetsItsFilter() throws Exception {
        home();
        String[][] cases = {{"0", "3", "学科 | 季节"}, {"2", "5", "全部年级 | 英语 | 秋季"}, {"3", "TYPE_NORMAL", "全部年级 | 学科 | 季节"}};
        for (String[] c : cases) {
            app.step("tap tv_menu " + c[0]);
            app.waitFor(1200);
            assertEquals(c[1], app.top().getIntent().getStringExtra("respFilterType"));
            assertTrue(app.texts(), app.texts().startsWith(c[2]));
            assertEquals(c[1].equals("3") ? View.GONE : View.VISIBLE, app.top().findViewById(R.id.ll_grade).getVisibility());
            app.step("back");
        }
    }

    @Test
    public void anIndexWithoutBannersOrMenusShowsTheRest() throws Exception {
        backendWithout("banner", "indx_cat", "about_jr");
        home();
        assertEquals(0, app.rows("rv_menu"));
        assertTrue(app.texts().contains("2027春季班报名指南"));
        app.step("tap ivBindView");
        assertEquals("no service page to open", "MainActivity", app.top().getClass().getSimpleName());
    }

    /** With the backend out of reach the first load shows the retry; a failed refresh keeps what was shown. */
    @Test
    public void aFeedThatCannotLoadOffersARetry() throws Exception {
        int port = backendWithout();
        home();
        other.stop();
        app.step("pull smartRefreshLayout");
        app.waitFor(1000);
        assertFalse(app.texts().contains("网络未连接"));
        app.launch();
        app.waitFor(3000);
        assertTrue(app.texts(), app.texts().contains("网络未连接，请检查您的网络设置 | 点击刷新"));
        other.start(port);
        app.step("tap tipBtn");
        app.waitFor(1500);
        assertTrue(app.texts().contains("巨分卡 | 数学"));
    }
}
