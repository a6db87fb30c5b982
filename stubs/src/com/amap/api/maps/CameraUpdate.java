// Stand-in for the AMap SDK's com.amap.api.maps.CameraUpdate (3dmap): a camera move (a new centre or zoom level).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
