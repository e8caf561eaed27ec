package ru.zalsavel.feature_referrals.data.model

import java.math.BigDecimal
import jd.s_2

/**
 * amount is a BigDecimal, so a value like 99.90 keeps its exact decimal digits.
 */
@s_2(generateAdapter = true)
data class BonusAmountResp(
    val amount: BigDecimal,
    val currency: String,
)
