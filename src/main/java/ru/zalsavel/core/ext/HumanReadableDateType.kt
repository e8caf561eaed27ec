/*
 * Pairs each date style with two DateConversion values, one used for day and month and one for
 * day, month and year.
 */
package ru.zalsavel.core.ext

import ru.zalsavel.core.data.DateConversion

enum class HumanReadableDateType(
    val dayMonthConversion: DateConversion,
    val dayMonthYearConversion: DateConversion
) {
    DEFAULT(
        dayMonthConversion = DateConversion.DAY_MONTH,
        dayMonthYearConversion = DateConversion.DAY_MONTH_YEAR
    ),
    FULL_MONTH(
        dayMonthConversion = DateConversion.DAY_FULL_MONTH,
        dayMonthYearConversion = DateConversion.DAY_FULL_MONTH_YEAR
    )
}
