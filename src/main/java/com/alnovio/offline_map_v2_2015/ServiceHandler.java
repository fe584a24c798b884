/*
 * Handles messages sent to the download service; message code 1 sets the service's cancelled flag.
 */
package com.alnovio.offline_map_v2_2015;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
    final DownloadService service;

    ServiceHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                service.cancelled = true;
                break;
            default:
                // Any other code falls to the default Handler handling.
                super.handleMessage(msg);
        }
    }
}
