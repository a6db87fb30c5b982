/*
 * Binds to the upgrade service the way a client would, through the interface stub wrapped around
 * the binder from onBind. It then checks that repeated download requests leave exactly one
 * notification, which uses the upgrade layout.
 */
package com.mellevia.teacher.feture.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mellevia.teacher.IUpgradeInterface;
import com.mellevia.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade service as a bound client uses it: a download request through IUpgradeInterface posts its progress notification. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {
    @Test
    public void aDownloadRequestPostsTheProgressNotification() throws Exception {
        // Robolectric builds and creates the service, and asInterface wraps its binder, so the
        // calls below go through the same interface a bound client uses.
        IUpgradeInterface upgrade = IUpgradeInterface.Stub.asInterface(
                Robolectric.buildService(UpgradeService.class, new Intent()).create().get().onBind(new Intent()));
        upgrade.downloadApk("http://dev-api.example/app.apk");
        // Repeating the request is what gives the size check below its meaning, since a single
        // request would pass it either way.
        upgrade.downloadApk("http://dev-api.example/app.apk");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // a second request replaces the shown notification
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification is fetched by the id the service posts it under; if it were posted
        // under another id this returns null, and the next line fails on contentView.
        Notification shown = shadowOf(manager).getNotification(4353);
        assertEquals(R.layout.notification_upgrade, shown.contentView.getLayoutId());
    }
}
