// Stand-in for Play services' LocationRequest (the Play services app is absent here): the callers
// set no options, so it carries none.
package com.google.android.gms.location;

public class LocationRequest {

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
