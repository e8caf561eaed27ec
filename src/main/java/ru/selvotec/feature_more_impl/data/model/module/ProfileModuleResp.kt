package ru.selvotec.feature_more_impl.data.model.module

import module.ModuleResp
import gd.f_2
import gd.g_2

/**
 * can_edit is required; only title may be absent or null.
 */
@g_2(generateAdapter = true)
internal data class ProfileModuleResp(
    override val title: String?,

    @f_2(name = "is_active")
    override val isActive: Boolean,

    override val type: String,

    @f_2(name = "can_edit")
    val canEdit: Boolean
) : ModuleResp
