// Stand-in for Google Play services maps' GoogleMap (play-services-maps, not served here): no map is drawn; the camera position is kept and moves at once;
// each marker shows as a plain view with its title at its point of the map view, whose tap goes to the marker listener.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.ViewGroup;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private final ViewGroup view;
    private final List<Marker> markers = new ArrayList<>();
    private MapStyleOptions mapStyle;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    private float minZoom = 2f;
    private float maxZoom = 21f;

    /** The map shown in [view] (a MapView), whose size the projection uses. */
    GoogleMap(ViewGroup view) {
        this.view = view;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The camera moves at once (within the zoom preferences) and is idle right after. */
    public final void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.move.apply(cameraPosition);
        cameraPosition = new CameraPosition(moved.target, Math.max(minZoom, Math.min(maxZoom, moved.zoom)));
        placeMarkers();
        // Runs within this call; the library calls it later, once the camera has settled.
        if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        // onFinish runs at once and onCancel never; the library calls onFinish when the animation
        // ends.
        if (callback != null) callback.onFinish();
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // durationMs is ignored and unchecked; the library rejects one that is not positive.
        animateCamera(update, callback);
    }

    public final Projection getProjection() {
        return new Projection(cameraPosition, view.getWidth(), view.getHeight());
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, host, view.getContext());
        marker.view.setOnClickListener(v -> {
            // The return is ignored: false does not centre the marker or open its info window, as
            // in the library.
            if (onMarkerClickListener != null) onMarkerClickListener.onMarkerClick(marker);
        });
        markers.add(marker);
        view.addView(marker.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        place(marker);
        return marker;
    }

    private final Marker.Host host = new Marker.Host() {
        @Override
        public void place(Marker marker) {
            GoogleMap.this.place(marker);
        }

        @Override
        public void remove(Marker marker) {
            GoogleMap.this.remove(marker);
        }
    };

    private void remove(Marker marker) {
        markers.remove(marker);
        view.removeView(marker.view);
    }

    public final void clear() {
        for (Marker marker : new ArrayList<>(markers)) remove(marker);
    }

    /** Each marker's view at its point of the map view (by its anchor; kept inside the view). */
    void placeMarkers() {
        for (Marker marker : markers) place(marker);
    }

    private void place(Marker marker) {
        Point point = getProjection().toScreenLocation(marker.getPosition());
        float x = point.x - marker.anchorU * marker.view.getWidth();
        float y = point.y - marker.anchorV * marker.view.getHeight();
        marker.view.setTranslationX(Math.max(0, Math.min(view.getWidth() - marker.view.getWidth(), x)));
        marker.view.setTranslationY(Math.max(0, Math.min(view.getHeight() - marker.view.getHeight(), y)));
    }

    public final boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        // Always true: the JSON is not parsed, while the library returns false for one that fails.
        return true;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public final void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }
}
