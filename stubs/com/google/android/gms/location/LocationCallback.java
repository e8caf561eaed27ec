// Stand-in for Google Play services location's LocationCallback (play-services-location, see LocationServices).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
