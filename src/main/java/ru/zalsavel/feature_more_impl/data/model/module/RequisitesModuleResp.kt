/*
 * Response model with only the ModuleResp fields: optional title, required is_active flag and
 * required type.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import modules.ModuleResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisitesModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
) : ModuleResp
