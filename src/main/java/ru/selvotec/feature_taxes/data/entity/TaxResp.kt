/*
 * Moshi-mapped record of a nested period, four BigDecimal amounts (three mapped to snake_case JSON
 * keys by @Json) and an agents list, all non-null.
 */
package ru.selvotec.feature_taxes.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.math.BigDecimal

import ru.selvotec.core.data.AgentsResp

@JsonClass(generateAdapter = true)
data class TaxResp(
    val period: PeriodResp,
    @Json(name = "pre_amount")
    val preAmount: BigDecimal,
    @Json(name = "real_amount")
    val realAmount: BigDecimal,
    @Json(name = "payed_amount")
    val payedAmount: BigDecimal,
    val refund: BigDecimal,
    val agents: List<AgentsResp>,
)
