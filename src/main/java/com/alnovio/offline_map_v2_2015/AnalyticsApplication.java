/*
 * Holds one lazily created Google Analytics tracker for the whole app. getTracker is synchronized,
 * so concurrent first calls build just one tracker, and later calls reuse it.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

    private Tracker tracker;

    /**
     * Gets the default tracker for this {@link Application}.
     * @return tracker
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

}
