/*
 * Referral kinds with numeric ids. UNKNOWN uses -1, outside the positive ids.
 */
package ru.zalsavel.feature_referrals.domain.model

enum class ReferralType(val typeId: Int) {
    SINGLE(1),
    REGULAR(2),
    UNKNOWN(-1),
}
