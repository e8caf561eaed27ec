package ru.zalsavel.feature_referrals.data.model

import jd.o_2
import jd.s_2

/**
 * Only name, invitationText and status are required. The other three may be absent or null in the
 * JSON.
 */
@s_2(generateAdapter = true)
internal data class InviteeResp(
    val name: String,
    @o_2(name = "invitation_text")
    val invitationText: String,
    @o_2(name = "expiration_text")
    val expirationText: String?,
    @o_2(name = "progress_percent")
    val progressPercent: Int?,
    val status: String,
    @o_2(name = "status_description")
    val statusDescription: String?,
)
