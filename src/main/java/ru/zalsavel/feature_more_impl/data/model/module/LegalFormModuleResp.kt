/*
 * Response model for a module that adds a required legal_form object to the ModuleResp fields.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import modules.ModuleResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegalFormModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
    @Json(name = "legal_form") val legalForm: ModuleLegalFormResp
) : ModuleResp {
    /**
     * The nested legal_form payload holds a required integer value and an optional title;
     * LegalFormModuleResp_ModuleLegalFormRespJsonAdapter converts it.
     */
    @JsonClass(generateAdapter = true)
    data class ModuleLegalFormResp(
        val value: Int,
        val title: String?
    )
}
