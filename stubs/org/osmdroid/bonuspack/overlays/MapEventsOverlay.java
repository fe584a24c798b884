// Stand-in for osmbonuspack's MapEventsOverlay (osmbonuspack is not served): an invisible overlay
// that turns osmdroid's single-tap and long-press gestures into map points for its receiver.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class MapEventsOverlay extends Overlay {

    private final MapEventsReceiver receiver;

    public MapEventsOverlay(Context context, MapEventsReceiver receiver) {
        super(context);
        this.receiver = receiver;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return receiver.singleTapConfirmedHelper(pointAt(event, mapView));
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        return receiver.longPressHelper(pointAt(event, mapView));
    }

    private static GeoPoint pointAt(MotionEvent event, MapView mapView) {
        return (GeoPoint) mapView.getProjection().fromPixels((int) event.getX(), (int) event.getY());
    }
}
