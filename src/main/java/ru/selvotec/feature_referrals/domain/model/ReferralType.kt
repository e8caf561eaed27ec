/*
 * Pairs each referral type with a numeric id, with UNKNOWN holding -1.
 */
package ru.selvotec.feature_referrals.domain.model

enum class ReferralType(val typeId: Int) {
    SINGLE(1),
    REGULAR(2),
    UNKNOWN(-1)
}
