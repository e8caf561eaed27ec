// Stand-in for Google Play services location (play-services-location; its real client talks to the Google Play
// services app, which no host here has, so it never answers): the entry points, over the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import com.google.android.gms.common.api.Api;

public final class LocationServices {
    /** The location API, for GoogleApiClient.Builder.addApi. */
    public static final Api API = new Api("LocationServices.API");

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
