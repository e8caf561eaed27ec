/*
 * Holds a module's shared ActivatableModule fields plus a list of HomeMenuBarItemResp entries,
 * with isActive mapped to the JSON key is_active.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ActivatableModule

@JsonClass(generateAdapter = true)
data class HomeMenuBarModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
    val items: List<HomeMenuBarItemResp>
) : ActivatableModule
