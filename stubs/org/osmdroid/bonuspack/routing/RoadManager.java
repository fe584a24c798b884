// Stand-in for osmbonuspack's RoadManager (osmbonuspack is not served): computes a road through
// waypoints and builds the overlay that shows it.
package org.osmdroid.bonuspack.routing;

import android.content.Context;

import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

public abstract class RoadManager {

    public abstract Road getRoad(ArrayList<GeoPoint> waypoints);

    public static Polyline buildRoadOverlay(Road road, Context context) {
        Polyline roadOverlay = new Polyline(context);
        roadOverlay.setPoints(road.mRouteHigh);
        return roadOverlay;
    }
}
