// Stand-in for osmbonuspack's Marker (osmbonuspack is not served): an icon drawn at a map point,
// anchored at a fraction of its size, with a title, snippet and sub-description, and a hit test.
package org.osmdroid.bonuspack.overlays;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

/**
 * Unlike the library's Marker, this stub handles no taps or drags, so tapping it opens no info
 * window.
 */
public class Marker extends Overlay {

    protected GeoPoint mPosition = new GeoPoint(0, 0);
    protected Drawable mIcon;
    protected float mAnchorU = 0.5f, mAnchorV = 0.5f;
    protected String mTitle, mSnippet, mSubDescription;

    public Marker(MapView mapView) {
        super(mapView.getResourceProxy());
        mIcon = mResourceProxy.getDrawable(ResourceProxy.bitmap.marker_default);
    }

    public void setPosition(GeoPoint position) {
        mPosition = position;
    }

    public GeoPoint getPosition() {
        return mPosition;
    }

    public void setAnchor(float anchorU, float anchorV) {
        mAnchorU = anchorU;
        mAnchorV = anchorV;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSubDescription(String subDescription) {
        mSubDescription = subDescription;
    }

    public String getSubDescription() {
        return mSubDescription;
    }

    /** The icon's rectangle relative to the marker's point, the anchor standing on the point. */
    private Rect iconBounds() {
        int width = mIcon.getIntrinsicWidth();
        int height = mIcon.getIntrinsicHeight();
        int left = -Math.round(width * mAnchorU);
        int top = -Math.round(height * mAnchorV);
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || mIcon == null)
            return;
        Point at = mapView.getProjection().toPixels(mPosition, null);
        Rect bounds = iconBounds();
        bounds.offset(at.x, at.y);
        mIcon.setBounds(bounds);
        mIcon.draw(canvas);
    }

    /** True when the touch falls on the icon as draw places it. */
    public boolean hitTest(MotionEvent event, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point touch = projection.toPixels(projection.fromPixels((int) event.getX(), (int) event.getY()), null);
        Point at = projection.toPixels(mPosition, null);
        return iconBounds().contains(touch.x - at.x, touch.y - at.y);
    }
}
