/*
 * Pairs each company type with its string value.
 */
package ru.zalsavel.feature_companies_api.companies.domain.model

enum class CompanyType(val value: String) {
    TAXI(value = "taxi"),
    NONE(value = "");
}
