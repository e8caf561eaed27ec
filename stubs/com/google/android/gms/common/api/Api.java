// Stand-in for Google Play services' Api (play-services-base; see common/api/GoogleApiClient): an API a client adds.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
