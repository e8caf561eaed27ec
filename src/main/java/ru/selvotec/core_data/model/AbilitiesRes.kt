/*
 * Holds two optional flags read from the JSON keys self_employed_offer and can_delete; either
 * stays null when absent.
 */
package ru.selvotec.core_data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbilitiesRes(
    @Json(name = "self_employed_offer") val showSelfEmploymentOffer: Boolean?,
    @Json(name = "can_delete") val canDelete: Boolean?
)
