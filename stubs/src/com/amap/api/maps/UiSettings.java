// Stand-in for the AMap SDK's com.amap.api.maps.UiSettings (3dmap): the map's control switches.
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButton;

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
