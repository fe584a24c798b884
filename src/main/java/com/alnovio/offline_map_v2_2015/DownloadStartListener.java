/*
 * Dialog button handler that starts the download, whichever button it is attached to.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.DialogInterface;

class DownloadStartListener implements DialogInterface.OnClickListener {
    final Download download;

    DownloadStartListener(Download download) {
        this.download = download;
    }

    public void onClick(DialogInterface dialog, int which) {
        download.startDownload();
    }
}
