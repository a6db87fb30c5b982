package com.mellevia.teacher.utils;

/** The ROM checks under the name BaseActivity uses; RomUtil does the detection. */
public class RomUtil2 {

    public static boolean isMiui() {
        return RomUtil.Companion.getInstance().isMiui();
    }

    public static boolean isEmui() {
        return RomUtil.Companion.getInstance().isEmui();
    }
}
