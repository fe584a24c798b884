/*
 * Closes the menu, then either stops following the user's location or recentres the map on the
 * last known location.
 */
package com.alnovio.offline_map_v2_2015;

import android.util.Log;
import android.view.View;

class LocateClickListener implements View.OnClickListener {
    final MainActivity activity;

    LocateClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.closeMenu();
        activity.flyOutContainer.toggleMenu();
        // While following is on, a press only turns it off and does not recentre.
        if (activity.myLocationOverlay.isFollowLocationEnabled()) {
            activity.myLocationOverlay.disableFollowLocation();
            Log.i("Map Fragment", "Following location, disabled");
        } else {
            // With no location known yet, the press does nothing beyond closing the menu.
            if (activity.currentLocation != null) {
                Log.i("Map Fragment", "Goto location");
                activity.mapView.getController().setCenter(activity.currentLocation);
                // Forces a redraw at the new centre.
                activity.mapView.invalidate();

            }
        }
    }
}
