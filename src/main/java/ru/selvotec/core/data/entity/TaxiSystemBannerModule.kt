package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A banner module item with required content and analytics_id strings and an optional url, plus
 * the title, is_active and type it overrides from ModuleItem.
 */
@JsonClass(generateAdapter = true)
data class TaxiSystemBannerModule(
    override val title: String?,
    @Json(name = "is_active")
    override val isActive: Boolean,
    override val type: String,
    val content: String,
    val url: String?,
    @Json(name = "analytics_id")
    val analyticsId: String
) : ModuleItem
