/*
 * A price read by Moshi's generated adapter: an exact decimal amount and its currency.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class CostRes(
    val value: BigDecimal,
    @Json(name = "currency")
    val currency: CurrencyRes,
)
