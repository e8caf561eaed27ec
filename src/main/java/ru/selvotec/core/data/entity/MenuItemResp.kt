/*
 * Moshi-mapped menu entry: title, type, active and home flags, and a nested icon, all required and
 * non-null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenuItemResp(
    @Json(name = "title") val title: String,
    @Json(name = "type") val type: String,
    @Json(name = "is_active") val isActive: Boolean,
    @Json(name = "is_home") val isHome: Boolean,
    @Json(name = "icon") val icon: IconResp
)
