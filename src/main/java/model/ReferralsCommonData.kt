package model

/** The referral programme's lines ([referralsCount]) and the user's link to share (when sharing is allowed). */
data class ReferralsCommonData(val referralsCount: Int, val shareText: String?)
