package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Настройки системы рефералки.
 *
 * [allowShareLink] — можно ли делиться реферальной ссылкой.
 */
@JsonClass(generateAdapter = true)
data class SettingsResp(
    @Json(name = "system_type") val systemType: Int,
    @Json(name = "active_lines") val activeLines: Int,
    val description: BlocksWrapper,
    @Json(name = "allow_share_link") val allowShareLink: Boolean,
    @Json(name = "referral_link") val referralLink: String?,
)
