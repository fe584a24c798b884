package com.alnovio.offline_map_v2_2015;

import android.util.Log;
import android.view.View;

import org.osmdroid.util.GeoPoint;

class LocateClickListener implements View.OnClickListener {
    final MainActivity activity;

    LocateClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.closeMenu();
        activity.flyOutContainer.onButtonClick();
        // As the log says, the first branch turns off location following. The second recentres the
        // map on the known location.
        if (activity.myLocationOverlay.b()) {
            activity.myLocationOverlay.a();
            Log.i("Map Fragment", "Following location, disabled");
        } else {
            // With no location known yet, the tap only closes the menu.
            if (activity.currentLocation != null) {
                Log.i("Map Fragment", "Goto location");
                int latitudeE6 = activity.currentLocation.a();
                int longitudeE6 = activity.currentLocation.b();
                GeoPoint currentLocationLatLng = new GeoPoint(latitudeE6, longitudeE6);
                activity.mapView.getController().b(activity.currentLocation);
                activity.mapView.invalidate();

            }
        }
    }
}
