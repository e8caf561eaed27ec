/*
 * ModuleResp with only the shared fields: an optional title, a required is_active flag mapped to
 * isActive, and a required type.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import modules.ModuleResp

@JsonClass(generateAdapter = true)
data class ContactsModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
) : ModuleResp
