/*
 * Holds a status entry read from JSON, where the short_title key fills shotTitle and only detail
 * may be null.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusRes(
    val type: String,
    @Json(name = "short_title") val shotTitle: String,
    val detail: String?,
)
