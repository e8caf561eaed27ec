package ru.selvotec.feature_withdrawal_impl.data.model

import gd.f_2
import gd.g_2
import java.math.BigDecimal

/**
 * All eight fields are required and non-null. "additional" has no name annotation, so its JSON key
 * is the property name.
 */
@g_2(generateAdapter = true)
data class CommissionsResp(
    @f_2(name = "first_day_value")
    val firstDayValue: BigDecimal,
    @f_2(name = "first_month_value")
    val firstMonthValue: BigDecimal,
    @f_2(name = "first_week_value")
    val firstWeekValue: BigDecimal,
    @f_2(name = "fix_value")
    val fixedValue: BigDecimal,
    @f_2(name = "is_include")
    val isInclude: Boolean,
    @f_2(name = "min_value")
    val minValue: BigDecimal,
    @f_2(name = "percent_value")
    val percentValue: BigDecimal,
    val additional: BigDecimal,
)
