/*
 * A Moshi-generated adapter maps the JSON key can_check onto a required boolean.
 */
package ru.zalsavel.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbilitiesRes(
    @Json(name = "can_check") val canCheck: Boolean
)
