// Stand-in for osmbonuspack's OSRMRoadManager: no routing server can be had here, so the road runs
// straight through the waypoints, one node each, with leg lengths from GeoPoint.distanceTo. No
// speed is known, so durations stay 0.
package org.osmdroid.bonuspack.routing;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

public class OSRMRoadManager extends RoadManager {

    @Override
    public Road getRoad(ArrayList<GeoPoint> waypoints) {
        Road road = new Road();
        if (waypoints.size() < 2 || waypoints.contains(null))
            return road;
        for (int i = 0; i < waypoints.size(); i++) {
            boolean last = i == waypoints.size() - 1;
            RoadNode node = new RoadNode();
            node.mLocation = waypoints.get(i);
            node.mLength = last ? 0 : node.mLocation.distanceTo(waypoints.get(i + 1)) / 1000.0;
            node.mInstructions = last ? "You have reached your destination" : "Go straight to the next point";
            road.mNodes.add(node);
            road.mRouteHigh.add(node.mLocation);
        }
        road.mStatus = Road.STATUS_OK;
        return road;
    }
}
