/*
 * Two static helpers: a click throttle shared by every caller in the process, and a gallery save
 * through MediaStore.
 */
package com.mellevia.teacher.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class CommonUtil {
    private static long lastClickTime;

    /** True for a click within 1 s of the previous one, which callers then ignore. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: a click at 5000 ms and another at 5600 ms makes the second fast. Each call
        // moves lastClickTime, even a fast one, so taps every 0.9 s stay blocked.
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    /** Saves bmp as a JPEG named name into the device's picture gallery. */
    public static void saveBmp2Gallery(Bitmap bmp, String name, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The entry is created first; if it comes back null, nothing is written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // A failed compression becomes an IOException so the catch removes the entry.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG compression failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the half-written entry so the gallery shows no broken image.
            context.getContentResolver().delete(uri, null, null);
        }
    }
}
