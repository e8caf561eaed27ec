/*
 * Keeps the rating dialog's state in an Orbit container: setCurrentRating and setDissatisfaction
 * fill it, and sendRate passes it to TicketsRepository.rate for ticketId. A success is posted as
 * RateSent for the dialog's host; any other result goes to the base dialog's showError with a
 * localized text.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.ratemanager.mvi

import cards.baranka.R
import common.ResourceProvider
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import presentation.BaseDialogViewModel
import repository.TicketsRepository
import result.Result

/** The rating being given: its stars (none yet), what dissatisfied the user, whether it is being sent. */
data class RateManagerState(val rating: Int? = null, val dissatisfaction: String = "", val isLoading: Boolean = false)

sealed class RateManagerEffect {
    object RateSent : RateManagerEffect()
}

/** Rates the manager of a closed ticket: 1 to 5 stars, with what dissatisfied the user up to 3. */
class RateManagerViewModel(
    private val ticketId: String,
    private val repository: TicketsRepository,
    private val resources: ResourceProvider,
) : BaseDialogViewModel<RateManagerState, RateManagerEffect>() {

    fun interface Factory {
        fun create(): RateManagerViewModel
    }

    override val container = container<RateManagerState, RateManagerEffect>(RateManagerState())

    /**
     * Zero or a negative count clears the rating to null, so sendRate then returns without
     * sending.
     */
    fun setCurrentRating(rating: Int) = intent { reduce { state.copy(rating = rating.takeIf { it > 0 }) } }

    fun setDissatisfaction(text: String) = intent { reduce { state.copy(dissatisfaction = text) } }

    fun sendRate() = intent {
        val rating = state.rating ?: return@intent
        // A send that is still running makes a second tap return here, so the rating is not sent
        // twice.
        if (state.isLoading) return@intent
        reduce { state.copy(isLoading = true) }
        // The typed text goes out only with a low rating: 3 sends the trimmed text, while 4 sends
        // an empty string whatever was typed.
        val comment = if (rating <= 3) state.dissatisfaction.trim() else ""
        val result = repository.rate(ticketId, rating, comment)
        // isLoading clears before the outcome is handled, so a failed send can be tried again.
        reduce { state.copy(isLoading = false) }
        if (result is Result.Success) postSideEffect(RateManagerEffect.RateSent) else showError(resources.getString(R.string.rate_manager_failed))
    }

    fun cancel() = close()
}
