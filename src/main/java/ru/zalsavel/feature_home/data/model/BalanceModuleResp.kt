/*
 * Holds an activatable module read from JSON with a required title, is_active and type plus one
 * nested BalanceDataResp under data.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ActivatableModule

@JsonClass(generateAdapter = true)
data class BalanceModuleResp(
    override val title: String,
    @Json(name = "is_active")
    override val isActive: Boolean,
    override val type: String,
    val data: BalanceDataResp
) : ActivatableModule
