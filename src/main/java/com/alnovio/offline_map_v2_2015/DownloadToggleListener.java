/*
 * One button both starts and stops a download, choosing by the download's downloading flag.
 */
package com.alnovio.offline_map_v2_2015;

import android.view.View;

class DownloadToggleListener implements View.OnClickListener {
    final Download download;

    DownloadToggleListener(Download download) {
        this.download = download;
    }

    public void onClick(View v) {
        if(!download.downloading) {
            // Starting goes through a network check first.
            download.checkNetworkAndStart();
        } else {
            download.stopDownload();
        }
    }
}
