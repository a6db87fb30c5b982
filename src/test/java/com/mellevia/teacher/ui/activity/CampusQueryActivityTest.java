/*
 * Opens the campus search from the home screen, with or without a device position given through
 * the stub.location system property. It checks the distance order, filtering by area, a campus's
 * phone and courses, and routing from a map marker into an installed map app. The property is
 * cleared after each test, so a test that passes null runs without it.
 */
package com.mellevia.teacher.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18, J19, J48: campuses nearest first from the device's fix or the app's fallback point, an area, a campus, the map. */
@RunWith(RobolectricTestRunner.class)
public class CampusQueryActivityTest {
    private final Start app = new Start();

    @After
    public void close() {
        System.clearProperty("stub.location");
        app.close();
    }

    /**
     * A null location leaves the property unset, which is how the no-fix case is made; the value
     * is latitude,longitude.
     */
    private void campuses(String location) throws Exception {
        if (location != null) System.setProperty("stub.location", location);
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("tap mSchoolSearchView");
        app.waitFor(1500);
    }

    /**
     * True when the names appear in the given order. If a later name is absent its index is -1, so
     * the check fails whenever the earlier name is present. If an earlier name is absent, its -1
     * never fails the check.
     */
    private static boolean inOrder(String texts, String... names) {
        for (int i = 1; i < names.length; i++) if (texts.indexOf(names[i - 1]) > texts.indexOf(names[i])) return false;
        return true;
    }

    @Test
    public void aFixListsTheNearestFirstAndAnAreaKeepsItsOwn() throws Exception {
        campuses("39.996,116.470");
        String texts = app.texts();
        // The nearest campus is 0.0 km from the fix, and the others follow by rising distance: 9.7
        // km, then 11.3 km.
        assertTrue(texts, inOrder(texts, "望京校区 | 0.0km", "国贸校区 | 9.7km", "五道口校区 | 11.3km"));
        assertEquals(4, app.rows("rv_campus"));
        app.step("tap ll_nearby");
        // Choosing the second area limits the list to its own two campuses, and the area name is
        // shown before them.
        app.step("tap tv_area 1");
        app.waitFor(1200);
        assertEquals(2, app.rows("rv_campus"));
        assertTrue(app.texts(), inOrder(app.texts(), "海淀区", "五道口校区", "中关村校区"));
    }

    @Test
    public void withoutAFixTheFailureShowsAndTheFallbackPointOrdersThem() throws Exception {
        campuses(null);
        String texts = app.texts();
        // Without a fix the list still loads; the failure text shows, and distances are taken from
        // the app's fallback point, giving 7.0 km and 10.7 km here.
        assertTrue(texts, texts.contains("no position"));
        assertTrue(texts, inOrder(texts, "国贸校区 | 7.0km", "中关村校区 | 10.7km"));
    }

    @Test
    public void aCampusDialsAndOpensItsCourses() throws Exception {
        campuses("39.996,116.470");
        app.step("tap ll_item 1");
        app.waitFor(1200);
        // The second campus has no phone number, so dialling only toasts that the number is empty.
        app.step("tap tv_phone");
        assertTrue(String.join("", app.toasts()).contains("电话号码为空"));
        app.step("back");
        app.step("tap ll_item 0");
        app.waitFor(1200);
        // The first campus's image opens the course search, whose results must hold that campus's
        // courses only.
        app.step("tap iv_image");
        app.waitFor(1500);
        assertEquals(SearchResultActivity.class, app.top().getClass());
        String texts = app.texts();
        assertTrue(texts, texts.contains("望京") && !texts.contains("中关村") && !texts.contains("国贸"));
    }

    @Test
    public void theMapCentresOnTheDeviceAndAMarkerRoutesInTheInstalledMapApp() throws Exception {
        // Registers a package under the map app's name with Robolectric's package manager, so the
        // app sees it as installed and offers routing through it.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        campuses("39.996,116.470");
        app.step("tap iv_location");
        app.waitFor(2500);
        // After the map is centred on the device, a touch at its middle opens the marker of the
        // campus at that point.
        app.step("touch map 0.5 0.5");
        assertTrue(app.texts(), app.texts().contains("朝阳区 | 望京街9号B座2层"));
        app.step("tap tv_markerTitle");
        app.step("tap tv_gaode");
        // The last intent recorded in app.outside is the route request the app sent to the map
        // app.
        Intent route = app.outside.get(app.outside.size() - 1);
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The destination is the fix set above; 116.470 appears as 116.47, the way a double prints
        // without trailing zeros.
        assertTrue(route.getDataString(), route.getDataString().contains("dlat=39.996&dlon=116.47&"));
    }
}
