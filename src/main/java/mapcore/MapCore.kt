package mapcore

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/** The map's zoom: where a move to a place zooms to, and its bounds. */
class MapConfig(val placeZoom: Float = 13f, val minZoom: Float = 3f, val maxZoom: Float = 19f)

/** A place to mark on the map: its id (given back on a tap), its title, where it is. */
data class MapMarker(val id: String, val title: String, val lat: Double, val lon: Double)

/** The map of a screen: its camera and its markers. */
class MapController(private val map: GoogleMap, private val config: MapConfig) {

    private val ids = HashMap<Marker, String>()

    init {
        map.setMinZoomPreference(config.minZoom)
        map.setMaxZoomPreference(config.maxZoom)
    }

    fun zoomIn() = map.animateCamera(CameraUpdateFactory.zoomIn())

    fun zoomOut() = map.animateCamera(CameraUpdateFactory.zoomOut())

    /** Centers the camera on the place; zoomed to a place's zoom unless [centerOnly]. */
    fun moveTo(lat: Double, lon: Double, centerOnly: Boolean) = map.animateCamera(
        if (centerOnly) CameraUpdateFactory.newLatLng(LatLng(lat, lon)) else CameraUpdateFactory.newLatLngZoom(LatLng(lat, lon), config.placeZoom)
    )

    /** The markers become [markers]; a tapped one's id goes to [onClick]. */
    fun showMarkers(markers: List<MapMarker>, onClick: (String) -> Unit) {
        map.clear()
        ids.clear()
        markers.forEach { ids[map.addMarker(MarkerOptions().position(LatLng(it.lat, it.lon)).title(it.title))] = it.id }
        map.setOnMarkerClickListener { marker -> ids[marker]?.let(onClick); true }
    }
}

/** The map's fragment, which hands over the map's controller once the map is ready. */
class MapFragmentHolder(val fragment: SupportMapFragment, private val config: MapConfig) {
    fun setListener(listener: (MapController) -> Unit) = fragment.getMapAsync { listener(MapController(it, config)) }
}
