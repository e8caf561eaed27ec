/*
 * Holds one technical-support module read from JSON as a ModuleResp, with is_active mapped onto
 * isActive.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import modules.ModuleResp

@JsonClass(generateAdapter = true)
data class TechnicalSupportModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String
) : ModuleResp
