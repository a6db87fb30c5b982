package classcool_enterprise.zhixing.com.classcool_enterprise.utils;

import android.content.Context;

import com.mellevia.teacher.core.config.SystemUtils;

public class DeviceUtils {

    /** The app's versionName from the manifest. */
    public static String getVersionName(Context context) {
        return SystemUtils.INSTANCE.getLocalVersionName(context);
    }
}
