/*
 * Models a requisites module from JSON with only the ModuleResp fields: an optional title, a
 * required is_active mapped from snake_case, and a required type.
 */
package ru.selvotec.feature_more_impl.data.model.module

import modules.ModuleResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RequisitesModuleResp(
    override val title: String?,

    @Json(name = "is_active")
    override val isActive: Boolean,

    override val type: String
) : ModuleResp
