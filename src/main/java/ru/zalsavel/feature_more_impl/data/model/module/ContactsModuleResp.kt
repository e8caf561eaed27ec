/*
 * Models a module with only the shared fields: a nullable title, a required is_active flag read
 * into isActive, and a type.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import modules.ModuleResp

@JsonClass(generateAdapter = true)
data class ContactsModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String

) : ModuleResp
