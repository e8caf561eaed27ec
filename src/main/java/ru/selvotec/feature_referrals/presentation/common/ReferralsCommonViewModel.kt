/*
 * Loads referral data when the Orbit container is created, keeps it, clears the loading flag and
 * posts an effect naming the nested screen the fragment should show. The kept data later supplies
 * the text for share requests.
 */
package ru.selvotec.feature_referrals.presentation.common

import base.BaseOrbitViewModel
import common.ReferralsCommonState
import domain.ReferralsContainer
import model.ReferralsCommonData
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core_utils.StringResource

class ReferralsCommonViewModel(
    private val referralsContainer: ReferralsContainer
) : BaseOrbitViewModel(),
    ContainerHost<ReferralsCommonState, ReferralsCommonEffect> {

    /**
     * Stays null until the load in onCreate finishes, so share posts nothing before then, and
     * nothing either when shareText is null.
     */
    private var referralsData: ReferralsCommonData? = null

    override val container: Container<ReferralsCommonState, ReferralsCommonEffect> =
        container<ReferralsCommonState, ReferralsCommonEffect>(
            ReferralsCommonState(true, StringResource.Empty),
            onCreate = {
                intent {
                    val data = referralsContainer.loadReferrals()
                    referralsData = data
                    emitEffects(data, this)
                }
            }
        )

    // Updates the state, then opens the screen that matches the number of referrals
    private suspend fun emitEffects(
        referralsData: ReferralsCommonData,
        scope: SimpleSyntax<ReferralsCommonState, ReferralsCommonEffect>,
    ) {
        val referralsCount = referralsData.referralsCount

        scope.reduce {
            state.copy(isLoading = false)
        }

        when {
            // For example, a count of 0 gives Terms, 1 gives Referrals and 3 gives Lines. A
            // negative count posts no effect but still clears loading.
            referralsCount == 0 -> scope.postSideEffect(ReferralsCommonEffect.Terms)
            referralsCount == 1 -> scope.postSideEffect(ReferralsCommonEffect.Referrals)
            referralsCount > 1 -> scope.postSideEffect(ReferralsCommonEffect.Lines)
        }
    }

    /** The user's link goes to the device's sharing (when the programme allows sharing). */
    fun share() = intent { referralsData?.shareText?.let { postSideEffect(ReferralsCommonEffect.Share(it)) } }
}
