// Stand-in for Play services' analytics Tracker (analytics is not rebuilt): sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    /**
     * The name is dropped; the real Tracker keeps it for later hits.
     */
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
