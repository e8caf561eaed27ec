/*
 * Holds a line number, its description and a required bonus amount.
 */
package ru.zalsavel.feature_referrals.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LineResp(
    val line: Int,
    val description: String,
    val bonus: BonusAmountResp,
)
