/*
 * hasMap probes the packages in MAPS. showChooseMap opens ChooseNavigationDialog and, on a choice,
 * builds that app's route URI from the target's coordinates and name, then starts it bound to that
 * package.
 */
package com.mellevia.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.mellevia.teacher.R;
import com.mellevia.teacher.widgets.dialog.ChooseNavigationDialog;

import java.util.ArrayList;
import java.util.List;

/** Route to a place with a map app the phone has (Gaode, Baidu or Tencent). */
public class NavigationUtils {
    /**
     * Index 0, 1 and 2 are matched by the click handler below, so the order must stay.
     */
    private static final String[] MAPS = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};

    /** The package names of the map apps installed. */
    public List<String> hasMap(Context context) {
        List<String> found = new ArrayList<>();
        for (String map : MAPS) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so reaching
                // add means the app is installed.
                context.getPackageManager().getPackageInfo(map, 0);
                found.add(map);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return found;
    }

    /** The chooser of the installed map apps; the chosen one opens a route to target. */
    public static void showChooseMap(Activity activity, View anchor, LatLng target, String name) {
        ChooseNavigationDialog dialog = new ChooseNavigationDialog(activity);
        dialog.setOnClickListener(v -> {
            String uri = null, pkg = null;
            if (v.getId() == R.id.tv_gaode) {
                pkg = MAPS[0];
                // The name is URI-encoded so spaces or & cannot break the query.
                uri = "androidamap://route?sourceApplication=" + activity.getPackageName() + "&dlat=" + target.latitude
                        + "&dlon=" + target.longitude + "&dname=" + Uri.encode(name) + "&dev=0&t=0";
            } else if (v.getId() == R.id.tv_baidu) {
                pkg = MAPS[1];
                // coord_type=gcj02 tells Baidu Map to read the coordinates as GCJ-02 rather than
                // its own system.
                uri = "baidumap://map/direction?destination=latlng:" + target.latitude + "," + target.longitude
                        + "|name:" + Uri.encode(name) + "&coord_type=gcj02&mode=driving";
            } else if (v.getId() == R.id.tv_tencent) {
                pkg = MAPS[2];
                uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(name) + "&tocoord=" + target.latitude + "," + target.longitude;
            }
            // Any other view leaves uri null, so the dialog only closes.
            if (uri != null) activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg));
            dialog.dismiss();
        });
        dialog.show();
    }
}
