/*
 * Bonus amount as a BigDecimal, which keeps decimal precision, with its currency string.
 */
package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class BonusAmountResp(
    val amount: BigDecimal,
    val currency: String
)
