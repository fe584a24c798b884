/*
 * On a long press, stores the pressed point in the activity and offers to navigate to it or create
 * a bookmark there.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.AlertDialog;

import org.osmdroid.util.GeoPoint;

class MapLongPressListener implements org.osmdroid.bonuspack.overlays.MapEventsReceiver {
    final MainActivity activity;

    MapLongPressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean longPressHelper(GeoPoint pointSelected) {
        // Must be set before the dialog shows, since MapActionListener reads pendingPoint when a
        // button is pressed.
        activity.pendingPoint = pointSelected;
        MapActionListener mal = new MapActionListener(this);

        new AlertDialog.Builder(activity.context).setMessage("Select Action").
                setPositiveButton("Navigate to", mal).setNegativeButton("Create Bookmark", mal).
                show();
        // Returns false, so the long press is not marked as handled.
        return false;
    }

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint pointSelected) {
        // Single taps are ignored and not consumed.
        return false;
    }

}
