// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption: the options the app sets.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;

    public AMapLocationMode getLocationMode() { return locationMode; }

    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }

    public long getInterval() { return interval; }

    public void setInterval(long millis) { interval = millis; }
}
