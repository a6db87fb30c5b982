package classcool_enterprise.zhixing.com.classcool_enterprise.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name: each call names the file ("JRTeacherApp", "mellevia") and the key.
 */
public class SPUtils {

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(Context context, String fileName, String key, String defaultValue) {
        return sp(context, fileName).getString(key, defaultValue);
    }

    public static void setStringPreferences(Context context, String fileName, String key, String value) {
        sp(context, fileName).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String fileName, String key, boolean defaultValue) {
        return sp(context, fileName).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreferences(Context context, String fileName, String key, boolean value) {
        sp(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void deletePrefereceKey(Context context, String fileName, String key) {
        sp(context, fileName).edit().remove(key).apply();
    }
}
