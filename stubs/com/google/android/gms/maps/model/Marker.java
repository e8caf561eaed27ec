// Stand-in for Google Play services maps' Marker (play-services-maps, not served here): a marker the map holds.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> holder;
    private LatLng position;
    private float rotation;

    /** A marker made from options, held in (and removed from) the map's list. */
    public Marker(MarkerOptions options, List<Marker> holder) {
        this.holder = holder;
        position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void remove() {
        holder.remove(this);
    }
}
