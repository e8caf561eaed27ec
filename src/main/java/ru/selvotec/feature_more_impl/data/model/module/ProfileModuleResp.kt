/*
 * Models a profile module from JSON: the title, is_active and type fields of ModuleResp plus a
 * required can_edit flag, read from snake_case keys.
 */
package ru.selvotec.feature_more_impl.data.model.module

import modules.ModuleResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ProfileModuleResp(
    override val title: String?,

    @Json(name = "is_active")
    override val isActive: Boolean,

    override val type: String,

    @Json(name = "can_edit")
    val canEdit: Boolean
) : ModuleResp
