/*
 * Reads the brand, model and Android release version of the running device from android.os.Build,
 * each as a plain string.
 */
package com.mellevia.teacher.utils;

import android.os.Build;

/** Device values for the devInfo request header. */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
