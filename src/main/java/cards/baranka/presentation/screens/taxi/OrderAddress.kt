/*
 * Holds a named point of an order with coordinates, and exposes those coordinates both as an
 * Android Location and as a Maps LatLng.
 */
package cards.baranka.presentation.screens.taxi

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class OrderAddress(
    @SerializedName("ADDRESS")
    val name: String = "",
    @SerializedName("LAT")
    val lat: Double = 0.0,
    @SerializedName("LON")
    val long: Double = 0.0
) {
    /**
     * Each read builds a new Location, so a caller that changes it does not affect this address.
     */
    val location: Location
        get() {
            val l = Location("")
            l.latitude = lat
            l.longitude = long
            return l
        }

    val latLng: LatLng
        get() = LatLng(lat, long)
}
