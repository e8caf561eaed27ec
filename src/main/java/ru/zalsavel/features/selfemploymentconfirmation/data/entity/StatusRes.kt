/*
 * Moshi reads short_title into shotTitle; type and short_title are non-null, while detail accepts
 * null.
 */
package ru.zalsavel.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusRes(
    val type: String,
    @Json(name = "short_title") val shotTitle: String,
    val detail: String?
)
