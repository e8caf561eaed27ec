package ru.selvotec.feature_referrals.presentation.common

/** The programme's screen to show (by how many lines it has), the support contacts, or the user's link to share. */
sealed class ReferralsCommonEffect {
    object Terms : ReferralsCommonEffect()
    object Lines : ReferralsCommonEffect()
    object Referrals : ReferralsCommonEffect()
    object Contacts : ReferralsCommonEffect()
    data class Share(val text: String) : ReferralsCommonEffect()
}
