/*
 * Menu bar module overriding ModuleItem's title, isActive and type. Only title may be null or
 * absent in JSON.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class HomeMenuBarModuleResp(
    public override val title: String?,
    @Json(name = "is_active")
    public override val isActive: Boolean,
    public override val type: String,
    public val items: List<HomeMenuBarItemResp>,
) : ModuleItem
