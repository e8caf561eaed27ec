/*
 * Holds the one invitee status picked in the filter and hands it back through an effect. The state
 * starts from the status the view model is built with. Checking a status only changes that state,
 * and nothing reaches the invitees' screen until Apply or Reset posts FilterApplied.
 */
package ru.selvotec.feature_referrals.presentation.filter

import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import referralsfilter.ReferralsInviteeFilterState
import ru.selvotec.feature_referrals.domain.model.InviteeStatus

/** The filter's result key (and the key of its value). */
const val REFERRALS_INVITEE_FILTER_SELECTED_STATUS_RESULT_KEY = "REFERRALS_INVITEE_FILTER_SELECTED_STATUS_RESULT_KEY"

sealed class ReferralsInviteeFilterEffect {
    data class FilterApplied(val status: InviteeStatus?) : ReferralsInviteeFilterEffect()
}

/** The invitees' filter: one status (or none, all); Apply gives it to the invitees' screen. */
class ReferralsInviteeFilterViewModel(selected: InviteeStatus?) :
    ViewModel(), ContainerHost<ReferralsInviteeFilterState, ReferralsInviteeFilterEffect> {

    override val container: Container<ReferralsInviteeFilterState, ReferralsInviteeFilterEffect> = container(ReferralsInviteeFilterState(selected))

    /**
     * Checking replaces the pick, so at most one status is selected at a time; nothing is posted
     * yet.
     */
    fun onStatusChecked(status: InviteeStatus) = intent { reduce { state.copy(selected = status) } }

    fun onApplyClicked() = intent { postSideEffect(ReferralsInviteeFilterEffect.FilterApplied(state.selected)) }

    /**
     * Reset clears the pick and applies it at once with null, without waiting for Apply.
     */
    fun onResetClicked() = intent {
        reduce { state.copy(selected = null) }
        postSideEffect(ReferralsInviteeFilterEffect.FilterApplied(null))
    }

    fun interface Factory {
        fun create(selected: InviteeStatus?): ReferralsInviteeFilterViewModel
    }
}
