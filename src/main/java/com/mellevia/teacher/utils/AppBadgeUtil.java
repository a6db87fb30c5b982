package com.mellevia.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** The unread count on the app's launcher icon, where the launcher takes one. */
public class AppBadgeUtil {

    /** Huawei's launcher: its badge provider's change_badge call, for the app's launcher activity. */
    public static void setHuaweiBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) return;
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", launch.getComponent().getClassName());
        extra.putInt("badgenumber", count);
        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
