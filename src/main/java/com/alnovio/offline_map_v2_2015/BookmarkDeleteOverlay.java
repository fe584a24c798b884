/*
 * Map marker for a saved bookmark that asks, when the marker itself is tapped, whether to delete
 * it; the answer is handled by BookmarkDeleteListener.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.AlertDialog;
import android.view.MotionEvent;

class BookmarkDeleteOverlay extends BookmarkMarker {
    final MainActivity activity;

    BookmarkDeleteOverlay(MainActivity activity, org.osmdroid.views.MapView mapView) {
        super(mapView);
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent event, final org.osmdroid.views.MapView mapView) {
        // Written to the shared static field on every tap, hit or not, before the hit test; the
        // delete listener reads this field later.
        MainActivity.selectedBookmarkId = getBookmarkId();
        boolean isTouched = hitTest(event, mapView);
        if (isTouched) {
            BookmarkDeleteListener deleteListener = new BookmarkDeleteListener(this);
            new AlertDialog.Builder(activity.context).setMessage("Delete BookMark ? ")
                    .setPositiveButton("Yes", deleteListener).setNegativeButton("No", deleteListener).show();
        }
        // The tap is consumed only when this marker was hit.
        return isTouched;
    }
}
