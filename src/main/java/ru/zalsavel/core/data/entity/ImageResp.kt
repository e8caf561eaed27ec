/*
 * Holds the light and dark image URLs, both required strings read from light_url and dark_url.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageResp(
        @Json(name = "light_url")
        val lightUrl: String,
        @Json(name = "dark_url")
        val darkUrl: String,
)
