package com.mellevia.teacher.utils;

import android.content.Context;

import com.mellevia.teacher.JRApplication;
import com.mellevia.teacher.core.config.SystemUtils;

/** Facts about the installed app, without a Context at hand. */
public class AppUtils {

    public static String getVersionName() {
        return SystemUtils.INSTANCE.getLocalVersionName(JRApplication.Companion.getInstance());
    }

    public static Context getContext() {
        return JRApplication.Companion.getInstance();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /** The device's MAC address, as DeviceMacUtils reads it. */
    public static String getMacAddress(Context context) {
        return DeviceMacUtils.getMacAddress(context);
    }
}
