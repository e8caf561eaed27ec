/*
 * Commission settings read from JSON: seven BigDecimal values and one is_include flag, all
 * required and non-null.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommissionsResp(
    @Json(name = "first_day_value")
    val firstDayValue: BigDecimal,

    @Json(name = "first_month_value")
    val firstMonthValue: BigDecimal,

    @Json(name = "first_week_value")
    val firstWeekValue: BigDecimal,

    @Json(name = "fix_value")
    val fixedValue: BigDecimal,

    @Json(name = "is_include")
    val isInclude: Boolean,

    @Json(name = "min_value")
    val minValue: BigDecimal,

    @Json(name = "percent_value")
    val percentValue: BigDecimal,

    val additional: BigDecimal
)
