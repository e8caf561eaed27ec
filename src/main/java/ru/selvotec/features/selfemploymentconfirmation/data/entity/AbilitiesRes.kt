package ru.selvotec.features.selfemploymentconfirmation.data.entity

import moshi.Json
import moshi.JsonClass

/**
 * can_check is required; an absent or null value fails parsing.
 */
@JsonClass(generateAdapter = true)
data class AbilitiesRes(
    @Json(name = "can_check")
    val canCheck: Boolean,
)
