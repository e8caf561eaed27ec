/*
 * Holds an activatable module read from JSON whose title, is_active, type and items list of
 * balances are all required and non-null.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ActivatableModule
import ru.zalsavel.feature_balances_api.data.model.BalanceResp

@JsonClass(generateAdapter = true)
data class BalanceListModuleResp(
    override val title: String,
    @Json(name = "is_active")
    override val isActive: Boolean,
    override val type: String,
    val items: List<BalanceResp>
) : ActivatableModule
