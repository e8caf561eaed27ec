// Stand-in for Google Play services location's LocationSettingsResponse (play-services-location, see LocationServices).
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
