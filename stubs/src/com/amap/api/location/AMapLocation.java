// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: one fix, or the reason there is none.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude, longitude;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    /** 0 for a fix. */
    public int getErrorCode() { return errorCode; }

    public String getErrorInfo() { return errorInfo; }

    public String getLocationDetail() { return errorInfo; }
}
