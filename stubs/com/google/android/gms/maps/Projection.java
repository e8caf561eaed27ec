// Stand-in for Google Play services maps' Projection (play-services-maps, not served here): screen points of a map
// whose camera target is at the centre of its view, at 256 * 2^zoom pixels round the world (Web Mercator).
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng location) {
        double s = scale();
        return new Point(
                (int) Math.round(width / 2.0 + (x(location.longitude) - x(camera.target.longitude)) * s),
                (int) Math.round(height / 2.0 + (y(location.latitude) - y(camera.target.latitude)) * s));
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double x = x(camera.target.longitude) + (point.x - width / 2.0) / s;
        double y = y(camera.target.latitude) + (point.y - height / 2.0) / s;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }
}
