// Stand-in for SmartLocation (io.nlopez.smartlocation:library, not served here): location fixes and provider state
// over the platform LocationManager, with only what the callers use (with, location, state, oneFix, start, stop).
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static class LocationControl {
        private final LocationManager manager;
        private boolean oneFix;
        private LocationListener updates;

        LocationControl(Context context) {
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        /** Ends the updates after the first fix. */
        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        public LocationState state() {
            return new LocationState(manager);
        }

        /** Delivers fixes from GPS, else the network, on the main thread; none without permission or provider. */
        public void start(OnLocationUpdatedListener listener) {
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
            if (provider == null) return;
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (oneFix) manager.removeUpdates(this);
                    listener.onLocationUpdated(location);
                }
            };
            updates = locationListener;
            try {
                manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission: no fix
            }
        }

        /** Ends the updates that start asked for. */
        public void stop() {
            if (updates != null) manager.removeUpdates(updates);
            updates = null;
        }
    }

    public static class LocationState {
        private final LocationManager manager;

        LocationState(LocationManager manager) {
            this.manager = manager;
        }

        public boolean isGpsAvailable() {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        public boolean isNetworkAvailable() {
            return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        public boolean isAnyProviderAvailable() {
            return isGpsAvailable() || isNetworkAvailable();
        }
    }
}
