package com.mellevia.teacher.utils;

import android.content.Context;
import android.provider.Settings;

/** The device id sent in the mac header (Android hides the real MAC address from apps). */
public class DeviceMacUtils {

    public static String getMacAddress(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
