/*
 * Lists the two referral sharing modes, link or contacts.
 */
package ru.zalsavel.feature_referrals.domain.model

enum class ReferralShareType {
    USING_LINK, USING_CONTACTS
}
