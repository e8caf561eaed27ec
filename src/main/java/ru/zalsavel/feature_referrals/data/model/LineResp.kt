package ru.zalsavel.feature_referrals.data.model

import jd.s_2

/**
 * All three fields are required. bonus nests a BonusAmountResp, whose amount and currency are
 * required too.
 */
@s_2(generateAdapter = true)
data class LineResp(
    val line: Int,
    val description: String,
    val bonus: BonusAmountResp,
)
