// Stand-in for osmbonuspack's MapEventsReceiver (osmbonuspack is not served): the callbacks that
// MapEventsOverlay hands a tapped or long-pressed map point to.
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.util.GeoPoint;

public interface MapEventsReceiver {

    boolean singleTapConfirmedHelper(GeoPoint point);

    boolean longPressHelper(GeoPoint point);
}
