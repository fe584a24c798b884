package com.alnovio.offline_map_v2_2015;

import android.app.Application;
import android.content.Context;

public class AnalyticsApplication extends Application {

    private com.google.android.gms.analytics.Tracker tracker;

    /**
     * Gets the default tracker for this {@link Application}.
     * @return tracker
     */
    synchronized public com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) {
            // Created on the first call only; synchronized so threads calling together get the
            // same tracker rather than each building one from R.xml.global_tracker.
            com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

}
