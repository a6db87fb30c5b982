package com.mellevia.teacher.utils;

import android.graphics.Typeface;

/** The app-wide font DcTextView takes; none ships with the app, so each view keeps its own typeface. */
public class FontUtils {
    public static Typeface getTypeface() {
        return null;
    }
}
