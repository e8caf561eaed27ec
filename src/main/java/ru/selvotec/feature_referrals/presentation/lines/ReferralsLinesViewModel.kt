/*
 * Holds the referral lines state and loads it once, when the Orbit container is created. The
 * initial state is an empty list with loading off. Each load goes through two reduces around the
 * repository call.
 */
package ru.selvotec.feature_referrals.presentation.lines

import base.BaseOrbitViewModel
import data.ReferralsRepository
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import referrals.ReferralsLinesState

class ReferralsLinesViewModel(
    private val repository: ReferralsRepository
) : BaseOrbitViewModel(), ContainerHost<ReferralsLinesState, ReferralsLinesEffect> {

    override val container = container<ReferralsLinesState, ReferralsLinesEffect>(
        initialState = ReferralsLinesState(emptyList(), false),
        onCreate = {
            intent {
                // The first reduce shows progress while getReferralsLines suspends. The second
                // sets the list and clears the flag in a single state update, so the view sees
                // both changes together.
                reduce { state.copy(isLoading = true) }
                val items = repository.getReferralsLines()
                reduce { state.copy(items = items, isLoading = false) }
            }
        }
    )
}
