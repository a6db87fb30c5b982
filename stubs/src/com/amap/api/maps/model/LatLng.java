// Stand-in for the AMap SDK's com.amap.api.maps.model.LatLng (3dmap, not usable here: its renderer is native code): a place.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
