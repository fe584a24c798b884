/*
 * Tracks the download service binding by setting or clearing the Messenger held by Download.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class DownloadServiceConnection implements ServiceConnection {
    final Download download;
    DownloadServiceConnection(Download download) {
        this.download = download;
    }

    public void onServiceConnected(ComponentName className,
                                   IBinder service) {
        // Wraps the service's binder so messages can be sent to it; bound is not changed here.
        download.serviceMessenger = new Messenger(service);
    }

    public void onServiceDisconnected(ComponentName className) {
        // Clearing the messenger when the service drops stops further sends through it.
        download.bound = false;
        download.serviceMessenger = null;
    }
}
