/*
 * Enumerates company kinds, each with a string value, such as TAXI with "taxi".
 */
package ru.selvotec.feature_companies_api.companies.domain.model

enum class CompanyType(val value: String) {
    TAXI("taxi"), NONE("")
}
