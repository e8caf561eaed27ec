/*
 * A Moshi-serialized inviter record holding a line number, its conditions and an optional bonus
 * text.
 */
package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviterResp(
    val line: Int,
    val conditions: InviterConditionsResp,
    /** Текст бонуса, либо null. */
    val bonus: String?,
)
