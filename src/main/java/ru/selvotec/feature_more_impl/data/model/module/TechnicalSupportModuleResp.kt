/*
 * Models a technical support module from JSON with only the ModuleResp fields: an optional title,
 * a required is_active read from snake_case, and a required type.
 */
package ru.selvotec.feature_more_impl.data.model.module

import modules.ModuleResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TechnicalSupportModuleResp(
    override val title: String?,

    @Json(name = "is_active")
    override val isActive: Boolean,

    override val type: String
) : ModuleResp
