package ru.selvotec.core.data.entity

import gd.f_2
import gd.g_2

/**
 * All five fields are required; is_active and is_home keep their snake_case JSON names.
 */
@g_2(generateAdapter = true)
data class MenuItemResp(
    @f_2(name = "title") val title: String,
    @f_2(name = "type") val type: String,
    @f_2(name = "is_active") val isActive: Boolean,
    @f_2(name = "is_home") val isHome: Boolean,
    @f_2(name = "icon") val icon: IconResp
)
