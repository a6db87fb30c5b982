package com.mellevia.teacher.utils;

import android.content.Context;

/** Status-bar facts for screens that draw under it. */
public class StatusBarUtil {

    /** The system status bar's height in pixels (0 when the platform names none). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
