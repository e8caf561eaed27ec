/*
 * Holds a bonus sum as an exact BigDecimal plus its currency string.
 */
package ru.zalsavel.feature_referrals.data.model

import java.math.BigDecimal
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BonusAmountResp(
    val amount: BigDecimal,
    val currency: String,
)
