/*
 * dp2px uses the system resources' density, while getScreenWidth reads the given context's
 * metrics.
 */
package com.mellevia.teacher.utils;

import android.content.Context;
import android.content.res.Resources;

/** dp to px with the system display density. */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is
        // 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
