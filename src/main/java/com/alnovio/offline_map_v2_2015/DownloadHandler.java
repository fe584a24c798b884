/*
 * Message handler for the download screen that passes every message on to the default Handler
 * behaviour.
 */
package com.alnovio.offline_map_v2_2015;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    final Download download;

    DownloadHandler(Download download) {
        this.download = download;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
