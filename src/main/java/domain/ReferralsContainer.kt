package domain

import data.ReferralsRepository
import model.ReferralsCommonData

/** What the referral programme's first screen needs: how many lines it has and the text to share. */
class ReferralsContainer(private val repository: ReferralsRepository) {
    suspend fun loadReferrals(): ReferralsCommonData {
        val settings = repository.getSettings()
        return ReferralsCommonData(settings?.activeLines ?: 0, settings?.referralLink?.takeIf { settings.allowShareLink })
    }
}
