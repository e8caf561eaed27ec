/*
 * Response model pairing a required is_active flag with a required widget_url string.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PciDssResp(
    @Json(name = "is_active")
    val isActive: Boolean,
    @Json(name = "widget_url")
    val widgetUrl: String,
)
