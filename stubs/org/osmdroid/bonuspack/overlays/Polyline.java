// Stand-in for osmbonuspack's Polyline (osmbonuspack is not served): a line through map points,
// drawn by osmdroid's PathOverlay.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Color;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends PathOverlay {

    private final List<GeoPoint> points = new ArrayList<GeoPoint>();

    public Polyline(Context context) {
        super(Color.BLUE, context);
        getPaint().setStrokeWidth(5f);
    }

    public void setPoints(List<GeoPoint> newPoints) {
        clearPath();
        points.clear();
        for (GeoPoint point : newPoints) {
            points.add(point);
            addPoint(point);
        }
    }

    public List<GeoPoint> getPoints() {
        return points;
    }
}
