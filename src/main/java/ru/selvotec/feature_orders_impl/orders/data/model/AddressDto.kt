/*
 * Holds a postal address read from JSON; every field may be null, and the nested coordinates type
 * is the one part with required values.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressDto(
    val city: String?,
    val comment: String?,
    val coordinates: CoordinatesDto?,
    val flat: String?,
    val houseType: String?,
    val house: String?,
    val street: String?,
    @Json(name = "street_with_type") val streetWithType: String?,
) {
    /**
     * Both numbers are non-null, so a coordinates object missing either one cannot be built.
     */
    @JsonClass(generateAdapter = true)
    data class CoordinatesDto(
        val lat: Double,
        val lon: Double,
    )
}
