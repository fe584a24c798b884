/*
 * Binder that carries a reference to the DownloadService it was created for.
 */
package com.alnovio.offline_map_v2_2015;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final DownloadService service;
    public ServiceBinder(DownloadService service) {
        this.service = service;
    }
}
