/*
 * Robolectric shadow for ZoomButtonsController whose three setters do nothing, so the calls
 * MapView makes return without touching any controller state.
 */
package com.alnovio.offline_map_v2_2015;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * The host's part, not the app's: Robolectric's ZoomButtonsController shadow skips the
 * constructor, so the calls osmdroid's MapView makes on it would meet null fields.
 */
@Implements(ZoomButtonsController.class)
public class HostZoomButtonsShadow extends ShadowZoomButtonsController {

    /**
     * With empty bodies, tests cannot observe enabled or visible state through this shadow.
     */
    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }

    @Implementation
    protected void setVisible(boolean visible) {
    }
}
