/*
 * Centres the map on the saved viewpoint once the map has been laid out, then unregisters itself
 * so this runs a single time.
 */
package com.alnovio.offline_map_v2_2015;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    MapLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Runs after layout, when the map has its size, so the centre is applied to a measured
        // view.
        activity.mapView.getController().setCenter(activity.savedViewpoint);

        // removeOnGlobalLayoutListener exists from Jelly Bean on; older versions need the older
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
