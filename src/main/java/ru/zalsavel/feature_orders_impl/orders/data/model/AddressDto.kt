/*
 * Holds an address parsed by Moshi; every field is nullable, and only streetWithType is read from
 * a JSON key spelled differently from its name.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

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
    @Json(name = "street_with_type") val streetWithType: String?
) {
    /**
     * Both coordinates are non-null numbers, so they must be present in the JSON.
     */
    @JsonClass(generateAdapter = true)
    data class CoordinatesDto(
        val lat: Double,
        val lon: Double
    )
}
