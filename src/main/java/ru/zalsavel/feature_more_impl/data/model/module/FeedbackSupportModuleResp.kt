/*
 * Response model for a module with an optional link beside the ModuleResp fields;
 * FeedbackSupportModuleRespJsonAdapter reads and writes it.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import modules.ModuleResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackSupportModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
    val link: String?
) : ModuleResp
