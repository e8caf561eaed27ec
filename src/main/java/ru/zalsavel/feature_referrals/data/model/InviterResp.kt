package ru.zalsavel.feature_referrals.data.model

import jd.s_2

/**
 * bonus is a nullable String here, unlike LineResp, where bonus is a required BonusAmountResp.
 */
@s_2(generateAdapter = true)
internal data class InviterResp(
    val line: Int,
    val conditions: InviterConditionsResp,
    val bonus: String?,
)
