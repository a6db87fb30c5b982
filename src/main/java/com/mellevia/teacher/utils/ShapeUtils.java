/*
 * Builds a rounded, outlined rectangle in code instead of an XML shape.
 */
package com.mellevia.teacher.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {

    /** A rounded rectangle filled with fillColor and outlined with strokeColor. */
    public static Drawable getDrawable(int fillColor, int strokeColor, int strokeWidth, float radius) {
        // A new drawable per call, so callers can change one without affecting another.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
