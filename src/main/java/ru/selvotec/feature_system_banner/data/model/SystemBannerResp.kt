/*
 * Top-level system banner response. Title and description are required; the image URL, button and
 * FAQ block are optional and decoded by nested adapters.
 */
package ru.selvotec.feature_system_banner.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SystemBannerResp(
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String,
    @Json(name = "img_url") val imageUrl: String?,
    @Json(name = "button") val button: SystemBannerButtonResp?,
    @Json(name = "faq") val faq: SystemBannerFaqInfoResp?,
)
