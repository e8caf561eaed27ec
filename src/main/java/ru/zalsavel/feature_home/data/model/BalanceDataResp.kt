/*
 * Holds balance data read from JSON, where the key value fills balance. Only messages is required,
 * and every other field may be null or absent.
 */
package ru.zalsavel.feature_home.data.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.feature_balances_api.data.model.BalanceResp

@JsonClass(generateAdapter = true)
data class BalanceDataResp(
    @Json(name = "value") val balance: BigDecimal?,
    val permissions: BalanceResp.PermissionsResp?,
    val messages: MessagesResp,
    val description: String?,
    val statuses: BalanceResp.StatusesResp?,
)
