package classcool_enterprise.zhixing.com.classcool_enterprise.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {

    /** The app's versionName from the manifest, "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
