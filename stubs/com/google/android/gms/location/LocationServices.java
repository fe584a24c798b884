// Stand-in for Play services' LocationServices (the Play services app is absent here).
package com.google.android.gms.location;

public class LocationServices {
    /**
     * A plain Object here, unlike the library's Api instance.
     */
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
