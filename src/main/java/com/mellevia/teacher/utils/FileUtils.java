package com.mellevia.teacher.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

public class FileUtils {

    /** Copies the asset assetName to destPath; a failure is printed, not thrown. */
    public static void copyFile(String assetName, String destPath, Context context) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A byte count as KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB" and 0 "0.00KB" (the empty cache). */
    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        size /= 1024;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
