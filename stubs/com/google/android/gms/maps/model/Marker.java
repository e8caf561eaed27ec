// Stand-in for Google Play services maps' Marker (play-services-maps, not served here): a marker the map holds, shown as
// a plain view with its title (and its icon, if any) that the map places and whose tap it hands to its marker listener.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class Marker {
    /** What holds the marker: the map, which places its view and takes it away. */
    public interface Host {
        void place(Marker marker);

        void remove(Marker marker);
    }

    private final Host host;
    /** What the map view shows of the marker. */
    public final TextView view;
    private LatLng position;
    private float rotation;
    private final String title;
    /** Which point of the view is at the marker's position (fractions of its width and height). */
    public final float anchorU;
    public final float anchorV;

    public Marker(MarkerOptions options, Host host, Context context) {
        this.host = host;
        position = options.getPosition();
        title = options.getTitle();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        view = new TextView(context);
        view.setText(title);
        BitmapDescriptor icon = options.getIcon();
        Drawable image = icon == null ? null : icon.bitmap != null ? new BitmapDrawable(context.getResources(), icon.bitmap)
                : icon.resourceId != 0 ? context.getDrawable(icon.resourceId) : null;
        view.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.place(this);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void remove() {
        host.remove(this);
    }
}
