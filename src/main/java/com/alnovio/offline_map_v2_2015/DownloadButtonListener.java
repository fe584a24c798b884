/*
 * Handles a click on the map's download button by toggling the fly-out container, closing the menu
 * and then asking MainActivity to start a download, all on the same activity instance.
 */
package com.alnovio.offline_map_v2_2015;

import android.view.View;

class DownloadButtonListener implements View.OnClickListener {
    final MainActivity activity;

    DownloadButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Notifies the container and closes the menu before startDownload runs.
        activity.flyOutContainer.toggleMenu();
        activity.closeMenu();
        activity.startDownload();
    }
}
