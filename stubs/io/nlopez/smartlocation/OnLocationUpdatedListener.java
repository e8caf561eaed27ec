// Stand-in for SmartLocation (io.nlopez.smartlocation:library, not served here): the fix callback.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
