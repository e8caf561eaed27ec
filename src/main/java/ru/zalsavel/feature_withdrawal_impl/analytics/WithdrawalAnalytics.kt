/*
 * Holds only a nested enum of requisite types, with an UNKNOWN fallback.
 */
package ru.zalsavel.feature_withdrawal_impl.analytics

class WithdrawalAnalytics {

    enum class RequisiteType {
        BANK_ACCOUNT,
        BANK_CARD,
        BANK_CARD_BY_PHONE,
        UNKNOWN
    }
}
