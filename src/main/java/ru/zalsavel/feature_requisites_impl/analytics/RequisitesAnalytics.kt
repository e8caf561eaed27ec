/*
 * Declares an analytics-side enum of requisite kinds that has fewer constants than the domain
 * RequisiteType.
 */
package ru.zalsavel.feature_requisites_impl.analytics

class RequisitesAnalytics {
    enum class RequisiteType {
        BANK_ACCOUNT,
        BANK_CARD,
        BANK_CARD_BY_PHONE,
        UNKNOWN
    }
}
