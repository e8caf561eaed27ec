/*
 * Carries one tax entry as received: a period, four money amounts read as BigDecimal, and
 * per-agent rows. The snake_case JSON keys map to the amount fields.
 */
package ru.zalsavel.feature_taxes.data.entity

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.AgentsResp

@JsonClass(generateAdapter = true)
data class TaxResp (
    val period: PeriodResp,

    @Json(name = "pre_amount")
    val preAmount: BigDecimal,
   
    @Json(name = "real_amount")
    val realAmount: BigDecimal,
  
    @Json(name = "payed_amount")
    val payedAmount: BigDecimal,
  
    val refund: BigDecimal,
   
    val agents: List<AgentsResp>

)
