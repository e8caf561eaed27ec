// Stand-in for play-services-maps' SupportMapFragment (not served here, see MapView): a fragment showing a MapView
// stand-in. As no map is drawn, the map's markers show over it as plain labels (their titles), and a tap on a label is
// the marker's tap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.model.Marker;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private LinearLayout labels;
    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        MapView mapView = new MapView(requireContext());
        root.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        labels = new LinearLayout(requireContext());
        labels.setOrientation(LinearLayout.VERTICAL);
        root.addView(labels, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mapView.getMapAsync(ready -> {
            map = ready;
            ready.markersListener = this::showMarkers;
            showMarkers();
            for (OnMapReadyCallback callback : waiting) callback.onMapReady(ready);
            waiting.clear();
        });
        return root;
    }

    /** The map comes once the view is made (at once, after the current message, when it already is). */
    public void getMapAsync(OnMapReadyCallback callback) {
        GoogleMap ready = map;
        if (ready != null) new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
        else waiting.add(callback);
    }

    @Override
    public void onDestroyView() {
        if (map != null) map.markersListener = null;
        map = null;
        super.onDestroyView();
    }

    private void showMarkers() {
        if (labels == null || map == null) return;
        labels.removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (Marker marker : map.markers()) {
            TextView label = new TextView(requireContext());
            label.setText(marker.getTitle());
            label.setPadding(padding, padding, padding, padding);
            label.setBackgroundColor(0xCCFFFFFF);
            label.setOnClickListener(v -> map.clickMarker(marker));
            labels.addView(label);
        }
    }
}
