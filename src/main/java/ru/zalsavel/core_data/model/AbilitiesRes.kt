/*
 * Holds two optional flags read from JSON; a missing or null key leaves null.
 */
package ru.zalsavel.core_data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbilitiesRes(
    @Json(name = "self_employed_offer")
    val showSelfEmploymentOffer: Boolean?,
    @Json(name = "can_delete")
    val canDelete: Boolean?
)
