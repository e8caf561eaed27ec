/*
 * Holds one agent and four BigDecimal amounts read from JSON. No property is nullable or has a
 * default, so the generated adapter requires every key.
 */
package ru.zalsavel.core.data

import java.math.BigDecimal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ru.selvotec.core.data.entity.AgentRes

@JsonClass(generateAdapter = true)
data class AgentsResp(
    val agent: AgentRes,
    @Json(name = "pre_amount")
    val preAmount: BigDecimal,
    @Json(name = "real_amount")
    val realAmount: BigDecimal,
    @Json(name = "payed_amount")
    val payedAmount: BigDecimal,
    val refund: BigDecimal,
)
