package mapfactory

import com.google.android.gms.maps.SupportMapFragment
import mapcore.MapConfig
import mapcore.MapFragmentHolder

/** Makes the map's fragment where the device has a maps renderer ([Available]); [Unavailable] where it has none. */
sealed class SupportMapFragmentFactory {
    class Available(private val config: MapConfig) : SupportMapFragmentFactory() {
        fun create() = MapFragmentHolder(SupportMapFragment(), config)
    }

    object Unavailable : SupportMapFragmentFactory()
}
