/*
 * Carries profession ids, schedule dates, a medical book flag and an address, all nullable. @Json
 * renames the snake_case JSON keys.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChoiceDto(
    @Json(name = "professions")
    val professionIds: List<String>?,
    @Json(name = "schedule_dates")
    val scheduleDates: List<String>?,
    @Json(name = "has_medical_book")
    val hasMedicalBook: Boolean?,
    val address: AddressDto?
)
