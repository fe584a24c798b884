package com.alnovio.offline_map_v2_2015;

import android.content.DialogInterface;

class MapActionListener implements DialogInterface.OnClickListener {
    final MapLongPressListener longPressListener;

    MapActionListener(MapLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pendingPoint must be set before the dialog shows. Negative passes the point's longitude
        // then latitude to the bookmark dialog.
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                longPressListener.activity.calculateRoute(longPressListener.activity.pendingPoint);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                longPressListener.activity.showBookmarkDialog(longPressListener.activity.pendingPoint.getLongitudeE6(), longPressListener.activity.pendingPoint.getLatitudeE6());
                break;
        }
    }
}
