/*
 * Models one invited person. Name, invitation text and status must be present, while expiration
 * text, progress percent and status description may be null or absent.
 */
package ru.zalsavel.feature_referrals.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class InviteeResp(
    val name: String,
    @Json(name = "invitation_text")
    val invitationText: String,
    @Json(name = "expiration_text")
    val expirationText: String?,
    @Json(name = "progress_percent")
    val progressPercent: Int?,
    val status: String,
    @Json(name = "status_description")
    val statusDescription: String?,
)
