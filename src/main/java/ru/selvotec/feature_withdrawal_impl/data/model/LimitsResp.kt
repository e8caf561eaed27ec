/*
 * Mirrors the withdrawal limits JSON object, mapping four snake_case keys to non-null BigDecimal
 * properties, so each key must be present and non-null.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class LimitsResp(
    @Json(name = "max_day")
    val maxDay: BigDecimal,
    @Json(name = "max_request")
    val maxRequest: BigDecimal,
    @Json(name = "min_balance")
    val minBalance: BigDecimal,
    @Json(name = "min_request")
    val minRequest: BigDecimal,
)
