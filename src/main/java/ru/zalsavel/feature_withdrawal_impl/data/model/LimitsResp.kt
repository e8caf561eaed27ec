/*
 * Wire form of withdrawal limits: four required BigDecimal amounts under snake_case keys, the same
 * fields LimitsModel holds but without Parcelable support.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LimitsResp(
    @Json(name = "max_day")
    val maxDay: BigDecimal,

    @Json(name = "max_request")
    val maxRequest: BigDecimal,

    @Json(name = "min_balance")
    val minBalance: BigDecimal,

    @Json(name = "min_request")
    val minRequest: BigDecimal
)
