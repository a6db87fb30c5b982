package com.mellevia.teacher.utils;

import android.app.Application;
import android.util.DisplayMetrics;

/** Screen adaptation: scales the density so that the screen is designWidthDp wide. */
public class Density {

    public static void setDensity(Application application, float designWidthDp) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        float density = metrics.widthPixels / designWidthDp;
        metrics.scaledDensity = metrics.scaledDensity * density / metrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (160 * density);
    }
}
