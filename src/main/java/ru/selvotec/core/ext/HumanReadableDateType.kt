/*
 * Pairs a day-month conversion with a day-month-year one, so callers choose a single style and get
 * both formats: DEFAULT uses DAY_MONTH, FULL_MONTH uses DAY_FULL_MONTH.
 */
package ru.selvotec.core.ext

import ru.selvotec.core.data.DateConversion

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
