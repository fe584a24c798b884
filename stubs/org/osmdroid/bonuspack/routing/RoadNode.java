// Stand-in for osmbonuspack's RoadNode (osmbonuspack is not served): one step of a road.
package org.osmdroid.bonuspack.routing;

import org.osmdroid.util.GeoPoint;

public class RoadNode {
    /** What to do at this node. */
    public String mInstructions;
    /** Length of the leg from this node to the next, in km. */
    public double mLength;
    /** Duration of that leg, in seconds. */
    public double mDuration;
    public GeoPoint mLocation;
}
