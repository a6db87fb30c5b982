// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient. The device's position is a
// setting here: -Dstub.location=LAT,LON gives a fix; without it each start reports a failure.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable report = () -> { if (listener != null) listener.onLocationChanged(locate()); };

    public AMapLocationClient(Context context) {}

    public void setLocationOption(AMapLocationClientOption option) {}

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    /** Reports one result on the main thread. */
    public void startLocation() { handler.post(report); }

    public void stopLocation() { handler.removeCallbacks(report); }

    public void disableBackgroundLocation(boolean removeNotification) {}

    public void onDestroy() { stopLocation(); listener = null; }

    /** The setting's position, or the failure. */
    public static AMapLocation locate() {
        String[] at = System.getProperty("stub.location", "").split(",");
        if (at.length != 2) return new AMapLocation(0, 0, 12, "no position: the setting stub.location is not set");
        return new AMapLocation(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim()), 0, "success");
    }
}
