/*
 * Robolectric tests of the splash screen. The first launch goes to the guide and sets
 * isFirstInstall in the mellevia preferences; a later launch shows the ad screen and then the
 * login; leaving at once opens nothing. With the proxy port set to 1, the cached ADS_LIST alone
 * decides whether the ad shows.
 */
package com.mellevia.teacher.ui.activity;

import android.content.Context;

import com.mellevia.teacher.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1: the first launch shows the guide, a later one the launch ad, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Start app = new Start();

    @After
    public void close() throws Exception {
        // Points the proxy back at the stub's port, since the second test sets it to 1.
        System.setProperty("http.proxyPort", String.valueOf(Start.port()));
        app.close();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstLaunchShowsTheGuideAndLaterLaunchesTheAd() throws Exception {
        app.launch();
        app.waitFor(2100);
        assertEquals(GuidePageActivity.class, app.top().getClass());
        app.step("swipe vp_guidePage");
        app.step("swipe vp_guidePage");
        app.step("tap btn_guidePage");
        assertEquals(LoginActivity.class, app.top().getClass());
        assertTrue(context().getSharedPreferences("mellevia", 0).getBoolean("isFirstInstall", false));

        app.launch();
        app.waitFor(2100);
        assertEquals(AdsActivity.class, app.top().getClass());
        assertTrue(app.texts().contains("跳过"));
        // Without a tap on skip, the login screen is on top once the 3000 ms wait is over.
        app.waitFor(3000);
        assertEquals(LoginActivity.class, app.top().getClass());

        // leaving the splash screen at once opens nothing later
        app.launch();
        app.step("back");
        app.waitFor(2100);
        assertNull(app.top());
    }

    /** With the backend out of reach, the cached list alone decides: only "1" on the first ad shows it. */
    @Test
    public void theCachedFirstAdDecides() throws Exception {
        // Only a first entry marked 1 shows the ad. A 1 in the second entry, an empty array or an
        // empty string all lead to the login screen.
        String[][] cases = {{"[{\"app_ad_is_show\":\"1\"},{\"app_ad_is_show\":\"0\"}]", "AdsActivity"},
                {"[{\"app_ad_is_show\":\"0\"},{\"app_ad_is_show\":\"1\"}]", "LoginActivity"},
                {"[]", "LoginActivity"}, {"", "LoginActivity"}};
        Start.port();
        System.setProperty("http.proxyPort", "1");
        for (String[] c : cases) {
            // Each case sets isFirstInstall to true so the launch skips the guide and reads the
            // cached ad list instead.
            context().getSharedPreferences("mellevia", 0).edit().putBoolean("isFirstInstall", true).commit();
            context().getSharedPreferences("JRTeacherApp", 0).edit().putString("ADS_LIST", c[0]).commit();
            app.launch();
            app.waitFor(2100);
            assertEquals(c[0], c[1], app.top().getClass().getSimpleName());
        }
    }
}
