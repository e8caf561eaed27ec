/*
 * FAQ block of a banner. Only title is required; description, both image URLs, the analytics event
 * and a nested button may be null or absent. Moshi decodes it through
 * SystemBannerFaqInfoRespJsonAdapter.
 */
package ru.selvotec.feature_system_banner.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SystemBannerFaqInfoResp(
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "img_url") val imgUrl: String?,
    @Json(name = "modal_img_url") val modelImgUrl: String?,
    @Json(name = "analytics_event") val analyticsEvent: String?,
    @Json(name = "button") val button: SystemBannerButtonResp?,
)
