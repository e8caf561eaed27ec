/*
 * Moshi-generated adapter model for a home system banner module; title and url may be null, all
 * other fields required, active flag read from "is_active".
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ActivatableModule

@JsonClass(generateAdapter = true)
data class TaxiSystemBannerModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
    val content: String,
    val url: String?,
    @Json(name = "analytics_id") val analyticsId: String
) : ActivatableModule
