/*
 * A Moshi-serialized request holding a latitude and longitude pair.
 */
package ru.zalsavel.feature_dadata.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressByCoordinatesReq(
        val lat: Double,
        val lon: Double
)
