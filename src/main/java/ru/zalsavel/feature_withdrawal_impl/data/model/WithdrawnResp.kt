/*
 * Holds the six decimal amounts read from one JSON object, with the in_progress key mapped to the
 * inProgress property.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class WithdrawnResp(
    val allow: BigDecimal,
    @Json(name = "in_progress") val inProgress: BigDecimal,
    val success: BigDecimal,
    val total: BigDecimal,
    val min: BigDecimal,
    val max: BigDecimal
)
