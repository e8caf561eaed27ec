/*
 * Wraps a single coordinates object so that it is serialized under a "coordinates" key.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CoordinatesWrapperReq(
    val coordinates: AddressDto.CoordinatesDto
)
