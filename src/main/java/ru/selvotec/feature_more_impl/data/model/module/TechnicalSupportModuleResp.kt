package ru.selvotec.feature_more_impl.data.model.module

import module.ModuleResp
import gd.f_2
import gd.g_2

/**
 * Carries no fields beyond the shared title, is_active and type.
 */
@g_2(generateAdapter = true)
internal data class TechnicalSupportModuleResp(
    override val title: String?,

    @f_2(name = "is_active")
    override val isActive: Boolean,

    override val type: String
) : ModuleResp
