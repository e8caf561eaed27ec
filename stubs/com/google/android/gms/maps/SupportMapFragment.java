// Stand-in for play-services-maps' SupportMapFragment (not served here, see MapView): a fragment showing a MapView
// stand-in. As no map is drawn, the map's markers show on it as plain views (their titles), and a tap on one is the
// marker's tap (see GoogleMap).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView mapView = new MapView(requireContext());
        mapView.getMapAsync(ready -> {
            map = ready;
            for (OnMapReadyCallback callback : waiting) callback.onMapReady(ready);
            waiting.clear();
        });
        return mapView;
    }

    /** The map comes once the view is made (at once, after the current message, when it already is). */
    public void getMapAsync(OnMapReadyCallback callback) {
        GoogleMap ready = map;
        if (ready != null) new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
        else waiting.add(callback);
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }
}
