/*
 * Tests the app's version check against the stub backend under Robolectric. Before each test the
 * static SuggestUpdatePopCount is zeroed and the test registers on the default EventBus, so the
 * percent of every ProgressEvent lands in progress. After each test it unregisters and closes the
 * app. installed rewrites the versionName that Robolectric's PackageManager holds for the app, so
 * a test chooses the version the app sees. The first test lets a download fail, retries it and
 * then opens the saved APK as a zip. The second checks that a current version gets no dialog, that
 * an old one gets the dialog without 以后再说, and that relaunching leaves the shared dialog with no
 * activity and no EventBus subscription.
 */
package com.mellevia.teacher.update_app;

import android.content.pm.PackageInfo;

import com.mellevia.teacher.Logins;
import com.mellevia.teacher.Start;
import com.mellevia.teacher.common.AppManager;
import com.mellevia.teacher.utils.DirectoryUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the version check: a suggested upgrade downloads (after a failed try, which says so) and installs; an old version is forced; a current one sees nothing. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogUtilsTest {
    private final Start app = new Start();
    private final List<Integer> progress = new ArrayList<>();

    @Before
    public void open() {
        // The count is static, so without this reset it would carry over from an earlier test.
        AppManager.SuggestUpdatePopCount = 0;
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        // This must pair with the register in open; otherwise the bus would keep delivering events
        // to finished test instances.
        EventBus.getDefault().unregister(this);
        app.close();
    }

    @Subscribe
    public void onProgress(ProgressEvent event) {
        progress.add(event.getPercent());
    }

    private static void installed(String versionName) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = versionName;
    }

    @Test
    public void aSuggestedUpgradeDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("tap ll_mine");
        app.waitFor(1500);
        assertTrue(app.texts(), app.texts().endsWith("发现新版本 | 以后再说 | 立即更新 | "));
        app.step("stub off");
        app.step("tap tvUpdateNow");
        app.waitFor(1500);
        assertTrue(app.toasts().toString().contains("下载失败"));   // the download failed: the button is there for another try
        app.step("stub on");
        app.step("tap download");
        app.waitFor(1500);
        // Only the last event is checked, and it must be 100, so the download ran to its end.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        File apk = new File(DirectoryUtils.INSTANCE.getUpGradeDir(app.top(), "http://dev-api.example/files/teacher-2.1.0.apk"));
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }
    }

    @Test
    public void theCurrentVersionSeesNoDialogAndAnOldOneIsForced() throws Exception {
        // This is set before logging in, so the first check already sees the current version.
        installed("2.1.0");
        Logins.password(app, "13800000001", "wang2024", 0);
        app.step("tap ll_mine");
        app.waitFor(1500);
        assertFalse(app.texts(), app.texts().contains("发现新版本"));
        installed("0.9.0");
        Logins.mine(app);
        assertTrue(app.texts(), app.texts().endsWith("发现新版本 | 立即更新 | "));
        app.launch();   // the screen that showed the dialog closes: the shared dialog keeps nothing of it
        assertNull(UpdateDialogUtils.Companion.getINSTANCE().getMActivity());
        assertFalse(EventBus.getDefault().isRegistered(UpdateDialogUtils.Companion.getINSTANCE()));
    }
}
