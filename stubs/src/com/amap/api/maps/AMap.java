// Stand-in for the AMap SDK's com.amap.api.maps.AMap (3dmap, whose renderer is native code that can't load here): the camera, markers, info window and listeners that the stand-in MapView draws and serves.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the state that MapView reads through package-level fields; marker and camera changes ask
 * that view to redraw.
 */
public class AMap {
    public interface OnMapLoadedListener { void onMapLoaded(); }

    public interface OnMapTouchListener { void onTouch(MotionEvent event); }

    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }

    public interface InfoWindowAdapter { View getInfoWindow(Marker marker); }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    /** The SDK's start: Beijing at zoom 10. */
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;
    OnMapLoadedListener loadedListener;
    OnMapTouchListener touchListener;
    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        view.requestLayout();
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, unlike the SDK, which animates the move.
        moveCamera(update);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** With my location shown, the device's position (the location client stand-in's setting) reaches the listener once. */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        // Unlike the SDK, which keeps calling the listener, this posts one fix now and keeps no
        // listener; nothing fires if my location is off yet or there is no fix.
        AMapLocation fix = AMapLocationClient.locate();
        if (!myLocationEnabled || fix.getErrorCode() != 0) return;
        Location at = new Location("gps");
        at.setLatitude(fix.getLatitude());
        at.setLongitude(fix.getLongitude());
        view.post(() -> listener.onMyLocationChange(at));
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
}
