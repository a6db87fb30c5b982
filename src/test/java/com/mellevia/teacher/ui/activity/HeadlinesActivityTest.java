/*
 * Opens the headlines list directly with a title and type after an SMS login, then taps the first
 * item. Type 2 opens the article in a web page and type 3 opens the video page. Type 9 has no
 * items, so the list toasts that there is no data.
 */
package com.mellevia.teacher.ui.activity;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J12 news lists by category; J11 an item opens its page (a public class: the video page) */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void headlinesOpenTheirArticle() throws Exception {
        Logins.sms(app, "13800000001");
        // Launched by name with its extras, so the test needs no route through the home screen.
        app.step("open HeadlinesActivity title=巨人头条 type=2");
        app.waitFor(1200);
        app.step("tap ll_headlines 0");
        app.waitFor(800);
        assertEquals(WebViewActivity.class, app.top().getClass());
        assertTrue(app.texts().contains("<web page http://dev-api.example/index.php/PageView/index?id=N01>"));
    }

    @Test
    public void publicClassesOpenTheVideoPageAndAnEmptyCategorySaysSo() throws Exception {
        Logins.sms(app, "13800000001");
        app.step("open HeadlinesActivity title=巨人公开课 type=3");
        app.waitFor(1200);
        app.step("tap ll_headlines 0");
        app.waitFor(800);
        assertEquals(WebVideoActivity.class, app.top().getClass());
        app.step("back");
        // Two backs leave the video page and the type 3 list; the toasts call then clears earlier
        // ones, so only the empty-list toast is checked.
        app.step("back");
        app.toasts();
        app.step("open HeadlinesActivity title=其他 type=9");
        app.waitFor(1200);
        assertEquals("[没有数据 | ]", app.toasts().toString());
    }
}
