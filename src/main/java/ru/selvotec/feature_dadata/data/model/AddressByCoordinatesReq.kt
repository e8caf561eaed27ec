/*
 * Latitude and longitude pair that Moshi serializes as a JSON object with lat and lon keys.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressByCoordinatesReq(
    val lat: Double,
    val lon: Double
)
