package com.alnovio.offline_map_v2_2015;

import android.app.Application;
import android.content.Context;

public class AnalyticsApplication extends Application {

    private com.google.android.gms.analytics.u tracker;

    /**
     * Gets the default tracker for this {@link Application}.
     * @return tracker
     */
    synchronized public com.google.android.gms.analytics.u getTracker() {
        if (tracker == null) {
            // Created on the first call only; synchronized so threads calling together get the
            // same tracker rather than each building one from R.xml.global_tracker.
            com.google.android.gms.analytics.l analytics = com.google.android.gms.analytics.l.a((Context) this);
            tracker = analytics.a(R.xml.global_tracker);
        }
        return tracker;
    }

}
