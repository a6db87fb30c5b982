// Stand-in for the AMap SDK's com.amap.api.maps.MapView (3dmap, whose renderer is native code that can't load here): a plain view that draws the markers at their Web Mercator places around the camera, with no map tiles, and shows a tapped marker's info window.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private boolean loaded;
    private Marker shown;
    private View window;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.markers.clear();
    }

    /** A place on the screen: Web Mercator, 256 dp for the world at zoom 0, the camera target in the middle. */
    private PointF point(LatLng p) {
        float[] a = mercator(p), c = mercator(map.target);
        return new PointF(getWidth() / 2f + a[0] - c[0], getHeight() / 2f + a[1] - c[1]);
    }

    private float[] mercator(LatLng p) {
        double size = 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom), lat = Math.toRadians(p.latitude);
        return new float[]{(float) ((p.longitude + 180) / 360 * size), (float) ((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size)};
    }

    private Bitmap icon(Marker m) {
        return m.getOptions().getIcon().getBitmap();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (window != null) {
            PointF p = point(shown.getPosition());
            int x = (int) p.x - window.getMeasuredWidth() / 2, y = (int) p.y - icon(shown).getHeight() - window.getMeasuredHeight();
            window.layout(x, y, x + window.getMeasuredWidth(), y + window.getMeasuredHeight());
        }
        if (!loaded) {
            loaded = true;
            post(() -> { if (map.loadedListener != null) map.loadedListener.onMapLoaded(); });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Marker m : map.markers) {
            PointF p = point(m.getPosition());
            canvas.drawBitmap(icon(m), p.x - icon(m).getWidth() / 2f, p.y - icon(m).getHeight(), null);
        }
    }

    /** A tap on a marker (the last drawn on top) asks the marker listener, then shows its info window; a tap elsewhere hides it. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (map.touchListener != null) map.touchListener.onTouch(e);
        if (e.getAction() != MotionEvent.ACTION_UP) return true;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker m = map.markers.get(i);
            PointF p = point(m.getPosition());
            Bitmap b = icon(m);
            if (Math.abs(e.getX() - p.x) <= b.getWidth() / 2f && e.getY() <= p.y && e.getY() >= p.y - b.getHeight()) {
                if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(m)) showInfoWindow(m);
                return true;
            }
        }
        showInfoWindow(null);
        return true;
    }

    private void showInfoWindow(Marker m) {
        removeView(window);
        shown = m;
        window = m == null || map.infoWindowAdapter == null ? null : map.infoWindowAdapter.getInfoWindow(m);
        if (window == null) return;
        addView(window, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setOnClickListener(v -> { if (map.infoWindowClickListener != null) map.infoWindowClickListener.onInfoWindowClick(m); });
    }
}
