// Stand-in for osmbonuspack's Road (osmbonuspack is not served): a computed road, its status, its
// steps and the points it runs through.
package org.osmdroid.bonuspack.routing;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

public class Road {
    public static final int STATUS_INVALID = -1;
    public static final int STATUS_OK = 0;

    public int mStatus = STATUS_INVALID;
    public ArrayList<RoadNode> mNodes = new ArrayList<RoadNode>();
    public ArrayList<GeoPoint> mRouteHigh = new ArrayList<GeoPoint>();

    /** A length in km and a duration in seconds as text, such as "12.3 km, 1 h 05 min". */
    public static String getLengthDurationText(double length, double duration) {
        String lengthText = length >= 1 ? String.format("%.1f km", length)
                : String.format("%d m", Math.round(length * 1000));
        long minutes = Math.round(duration / 60);
        String durationText = minutes >= 60 ? String.format("%d h %02d min", minutes / 60, minutes % 60)
                : String.format("%d min", minutes);
        return lengthText + ", " + durationText;
    }
}
