// Stand-in for Google Play services maps' OnMapReadyCallback (play-services-maps 17, as the callers use it): the map to use.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
