/*
 * Extends the osmdroid MapView with a lock flag that gates scrollTo. While the flag is false,
 * every scrollTo call is dropped and the view keeps its current scroll offset. Once
 * setUnlocked(true) is called, the calls pass through to MapView. Each constructor only forwards
 * its arguments to the matching MapView constructor.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import org.osmdroid.ResourceProxy;

public class AlnoVioMapView extends org.osmdroid.views.MapView {
    /**
     * Starts false in every constructor, so a new view ignores scrollTo until setUnlocked(true) is
     * called.
     */
    private boolean unlocked;


    public AlnoVioMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlnoVioMapView(Context context, int tileSizePixels,
                            ResourceProxy resourceProxy) {
        super(context, tileSizePixels, resourceProxy);
    }

    /**
     * Only subclasses and code in this package can pass a tile provider, download handler and
     * attributes together.
     */
    protected AlnoVioMapView(Context context, int tileSizePixels,
                               ResourceProxy resourceProxy,
                               org.osmdroid.tileprovider.MapTileProviderBase aTileProvider, Handler tileDownloadThreadHandler,
                               AttributeSet attrs) {
        super(context, tileSizePixels, resourceProxy, aTileProvider,
                tileDownloadThreadHandler, attrs);
    }

    public AlnoVioMapView(Context context, int tileSizePixels,
                            ResourceProxy resourceProxy,
                            org.osmdroid.tileprovider.MapTileProviderBase aTileProvider,
                            Handler tileDownloadThreadHandler) {
        super(context, tileSizePixels, resourceProxy, aTileProvider, tileDownloadThreadHandler);
    }

    public AlnoVioMapView(Context context, int tileSizePixels,
                            ResourceProxy resourceProxy,
                            org.osmdroid.tileprovider.MapTileProviderBase aTileProvider) {
        super(context, tileSizePixels, resourceProxy, aTileProvider);
    }

    public AlnoVioMapView(Context context, int tileSizePixels) {
        super(context, tileSizePixels);
    }

    public boolean getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    // scrolling is only allowed while the view is unlocked
    @Override
    public void scrollTo(int x, int y) {
        // A dropped call is neither stored nor replayed, so unlocking only affects calls made
        // afterwards.
        if (unlocked) {
            super.scrollTo(x, y);
        }
    }
}
