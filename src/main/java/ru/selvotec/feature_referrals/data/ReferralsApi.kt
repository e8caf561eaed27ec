package ru.selvotec.feature_referrals.data

import retrofit2.http.GET
import retrofit2.http.Query
import ru.selvotec.feature_referrals.data.model.InviteeResp
import ru.selvotec.feature_referrals.data.model.InviterResp
import ru.selvotec.feature_referrals.data.model.LineResp
import ru.selvotec.feature_referrals.data.model.SettingsResp

/** The referral programme: its settings, its lines, the user as an inviter of a line, and the invitees. */
interface ReferralsApi {
    @GET("api/v1/referrals/settings")
    suspend fun getSettings(): SettingsResp

    @GET("api/v1/referrals/lines")
    suspend fun getLines(): List<LineResp>

    @GET("api/v1/referrals/inviter")
    suspend fun getInviter(@Query("line") line: Int?): InviterResp

    @GET("api/v1/referrals/invitees")
    suspend fun getInvitees(@Query("line") line: Int?, @Query("status") status: String?): List<InviteeResp>
}
