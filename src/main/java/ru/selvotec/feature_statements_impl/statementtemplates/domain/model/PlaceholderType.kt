/*
 * Placeholder kinds, each paired with its lowercase string value, including an UNKNOWN kind.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.domain.model

enum class PlaceholderType(val value: String) {
    DATE_RANGE("date_range"),
    TEXT("text"),
    INPUT("input"),
    DATE("date"),
    NUMBER("number"),
    UNKNOWN("unknown")
}
