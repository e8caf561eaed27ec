/*
 * Support settings from JSON: API keys, staff email, brand name and a list of topics. Every
 * top-level field is nullable, but each topic must carry a theme_id.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TechSupportInfoResp(
    @param:Json(name = "api_key") val apiKey: String?,
    @param:Json(name = "email") val stuffEmail: String?,
    @param:Json(name = "brand_name") val brandName: String?,
    @param:Json(name = "themes") val topics: List<TopicResp>?,
    @param:Json(name = "channel_api_key") val channelApiKey: String?,
) {
    /**
     * A topic with its display name and default message text.
     */
    @JsonClass(generateAdapter = true)
    data class TopicResp(
        @param:Json(name = "theme_id") val id: String,
        @param:Json(name = "theme_name") val name: String?,
        @param:Json(name = "default_message") val welcomeText: String?,
    )
}
