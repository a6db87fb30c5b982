// Stand-in for the AMap SDK's com.amap.api.maps.model.MyLocationStyle (3dmap): how the own-location dot follows; the stand-in map has no location source, so it draws no dot.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
