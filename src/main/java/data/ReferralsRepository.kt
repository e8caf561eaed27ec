/*
 * Fetches referral settings, lines, the inviter and the invitees from ReferralsApi, wrapping each
 * call in resultOf with Moshi. Any result other than Result.Success collapses to null, or to an
 * empty list for lines. Only lines are turned into display rows; the other calls return the
 * response models as they are.
 */
package data

import com.squareup.moshi.Moshi
import diff.DiffItem
import result.Result
import result.resultOf
import ru.selvotec.feature_referrals.data.ReferralsApi
import ru.selvotec.feature_referrals.data.model.InviteeResp
import ru.selvotec.feature_referrals.data.model.InviterResp
import ru.selvotec.feature_referrals.data.model.SettingsResp
import ru.selvotec.feature_referrals.presentation.lines.ReferralsLineItem

/**
 * The referral programme (`GET api/v1/referrals/settings`: `{"system_type","active_lines","description":{"blocks"},
 * "allow_share_link","referral_link"}`; `GET api/v1/referrals/lines`: `[{"line","description","bonus":{"amount",
 * "currency"}}]`; `GET api/v1/referrals/inviter?line=`: `{"line","conditions":{...},"bonus"}`;
 * `GET api/v1/referrals/invitees?line=&status=`: `[{"name","invitation_text","expiration_text","progress_percent",
 * "status","status_description"}]`). A request that fails gives nothing (null or none).
 */
class ReferralsRepository(private val api: ReferralsApi, private val moshi: Moshi) {

    suspend fun getSettings(): SettingsResp? = (resultOf(moshi) { api.getSettings() } as? Result.Success)?.data

    /**
     * Each line becomes a ReferralsLineItem whose bonus text is the amount in plain notation, a
     * space, then the currency. For example, amount 1E+3 with currency RUB gives "1000 RUB".
     */
    suspend fun getReferralsLines(): List<DiffItem> = (resultOf(moshi) { api.getLines() } as? Result.Success)?.data.orEmpty()
        .map { ReferralsLineItem(it.line, it.description, "${it.bonus.amount.toPlainString()} ${it.bonus.currency}") }

    /**
     * A null line is passed to the API as given, and so is a null status below.
     */
    suspend fun getInviter(line: Int?): InviterResp? = (resultOf(moshi) { api.getInviter(line) } as? Result.Success)?.data

    suspend fun getInvitees(line: Int?, status: String?): List<InviteeResp>? =
        (resultOf(moshi) { api.getInvitees(line, status) } as? Result.Success)?.data
}
