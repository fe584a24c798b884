// Stand-in for Play services' location LocationListener (the Play services app is absent here).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
