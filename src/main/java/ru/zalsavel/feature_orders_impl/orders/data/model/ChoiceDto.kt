/*
 * Carries a set of choices in which every field may be null, so a partial or empty JSON object
 * still deserializes.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChoiceDto(
        @Json(name = "professions") val professionIds: List<String>?,
        @Json(name = "schedule_dates") val scheduleDates: List<String>?,
        @Json(name = "has_medical_book") val hasMedicalBook: Boolean?,
        val address: AddressDto?
)
