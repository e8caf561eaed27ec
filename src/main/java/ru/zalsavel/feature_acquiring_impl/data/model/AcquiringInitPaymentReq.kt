/*
 * Request body with the terminal id, balance id and amount, in snake_case JSON keys. BigDecimal
 * keeps the exact decimal amount.
 */
package ru.zalsavel.feature_acquiring_impl.data.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcquiringInitPaymentReq(
    @Json(name = "terminal_id")
    val terminalId: Long,
    @Json(name = "balance_id")
    val balanceId: Long,
    @Json(name = "amount")
    val amount: BigDecimal,
)
