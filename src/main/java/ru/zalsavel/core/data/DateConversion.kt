/*
 * Maps each display purpose to a date or time pattern string. MMM and MMMM give month names, so
 * their output depends on the locale the formatter uses.
 */
package ru.zalsavel.core.data

enum class DateConversion(val format: String) {
    DISPLAY_DATE("dd.MM.yyyy"),
    DAY_SHORT_MONTH("dd.MM"),
    DAY_MONTH("dd MMM"),
    DAY_MONTH_YEAR("dd MMM yyyy"),
    DAY_FULL_MONTH("dd MMMM"),
    DAY_FULL_MONTH_YEAR("dd MMMM yyyy"),
    DISPLAY_TIME("HH:mm"),
    DISPLAY_TIME_FULL("HH:mm:ss"),
    DAY_FULL_MONTH_TIME("dd MMMM, HH:mm"),
    DISPLAY_DATE_TIME("dd MMMM yyyy, HH:mm"),
    DISPLAY_DATE_TIME_FULL("dd.MM.yyyy HH:mm:ss"),
    YEAR_MONTH_DAY_DASHED_FULL_TIME("yyyy-MM-dd HH:mm:ss"),
    /**
     * yy gives a two-digit year, unlike the other patterns that include a year.
     */
    LOG_FILE("yy.MM.dd-HH:mm:ss"),
}
