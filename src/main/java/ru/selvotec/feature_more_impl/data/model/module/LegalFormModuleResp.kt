package ru.selvotec.feature_more_impl.data.model.module

import module.ModuleResp
import gd.f_2
import gd.g_2

/**
 * Every field except the two titles must be present and non-null when read from JSON.
 */
@g_2(generateAdapter = true)
internal data class LegalFormModuleResp(
   override val title: String?,

   @f_2(name = "is_active")
   override val isActive: Boolean,

   override val type: String,

   @f_2(name = "legal_form")
   val legalForm: ModuleLegalFormResp
) : ModuleResp {
    @g_2(generateAdapter = true)
    internal data class ModuleLegalFormResp(
        val value: Int,
        val title: String?,
    )
}
