/*
 * Models one module entry read from JSON. It carries the title, is_active and type fields that
 * ModuleResp requires, plus a required legal_form object. That object holds a numeric value and an
 * optional title.
 */
package ru.selvotec.feature_more_impl.data.model.module

import modules.ModuleResp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LegalFormModuleResp(
   override val title: String?,

   @Json(name = "is_active")
   override val isActive: Boolean,

   override val type: String,

   @Json(name = "legal_form")
   val legalForm: ModuleLegalFormResp
) : ModuleResp {
    @JsonClass(generateAdapter = true)
    internal data class ModuleLegalFormResp(
        val value: Int,
        val title: String?,
    )
}
