// Stand-in for Google Play services maps' CameraUpdateFactory (play-services-maps, not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(from -> new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(from -> new CameraPosition(from.target, zoom));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(from -> new CameraPosition(latLng, from.zoom));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(from -> new CameraPosition(from.target, from.zoom + 1));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(from -> new CameraPosition(from.target, from.zoom - 1));
    }

    /** Centres the bounds, at the largest zoom (of 256 * 2^zoom pixels round the world) that fits them in the area less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(from -> {
            double spanX = Math.max((bounds.northeast.longitude - bounds.southwest.longitude) / 360, 1e-9);
            // Latitude counts linearly over 180 degrees here, while the library fits the bounds in
            // the map's Mercator projection, so the chosen zoom can differ from it.
            double spanY = Math.max((bounds.northeast.latitude - bounds.southwest.latitude) / 180, 1e-9);
            double fit = Math.min((width - 2.0 * padding) / spanX, (height - 2.0 * padding) / spanY) / 256;
            float zoom = (float) Math.min(21, Math.max(0, Math.log(Math.max(fit, 1)) / Math.log(2)));
            return new CameraPosition(bounds.getCenter(), zoom);
        });
    }
}
