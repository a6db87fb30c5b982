// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (the device's position fix, not available here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
