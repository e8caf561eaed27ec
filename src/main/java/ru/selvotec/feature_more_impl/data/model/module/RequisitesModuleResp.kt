package ru.selvotec.feature_more_impl.data.model.module

import module.ModuleResp
import gd.f_2
import gd.g_2

/**
 * Holds only title, is_active and type; title may be absent or null.
 */
@g_2(generateAdapter = true)
internal data class RequisitesModuleResp(
    override val title: String?,

    @f_2(name = "is_active")
    override val isActive: Boolean,

    override val type: String
) : ModuleResp
