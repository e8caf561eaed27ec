/*
 * Banner button response with a required title and link and an optional analytics event; Moshi
 * decodes it through SystemBannerButtonRespJsonAdapter.
 */
package ru.selvotec.feature_system_banner.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SystemBannerButtonResp(
    @Json(name = "title") val title: String,
    @Json(name = "link") val link: String,
    @Json(name = "analytics_event") val analyticsEvent: String?,
)
