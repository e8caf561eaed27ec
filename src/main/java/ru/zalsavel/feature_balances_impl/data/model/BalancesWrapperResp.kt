/*
 * Wraps a JSON object whose items field holds the list of balance responses.
 */
package ru.zalsavel.feature_balances_impl.data.model

import com.squareup.moshi.JsonClass
import ru.zalsavel.feature_balances_api.data.model.BalanceResp

@JsonClass(generateAdapter = true)
data class BalancesWrapperResp(
    val items: List<BalanceResp>
)
