/*
 * Keeps a paged list of support tickets in an Orbit MVI container: the container loads the first
 * page once on creation, and the public methods run intents that update TicketsState and post side
 * effects for the screen. loadTickets runs inside a caller's intent. It builds the status list
 * from the current filters, calls the repository and maps each kind of failure to an error event.
 * loadNextPage appends further pages. updateTickets reloads page one and compares it with the
 * previous list. start runs a polling loop kept in ticketsJob, which calls updateTickets on a
 * timer.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.list.mvi

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.viewModelScope
import apiresult.ApiResult
import apiresult.error
import cards.baranka.R
import viewevent.ViewEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import kotlinx.coroutines.Job
import repository.TicketsRepository
import common.ResourceProvider as ResourcesWrapper
import result.Result
import result.value
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketStatus
import ru.sollazo.feature_technical_support.tickets.presentation.filter.domain.FiltersModel
import ticketsitems.TicketItem
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core.data.api.error.ApiErrorResp as ApiErrorModel
import timber.log.Timber
import viewmodel.BaseOrbitViewModel

class TicketsViewModel(
    private val repository: TicketsRepository,
    private val resourcesWrapper: ResourcesWrapper,
) : BaseOrbitViewModel(), ContainerHost<TicketsState, TicketsEvent> {

    /**
     * Holds the polling loop launched by start(); viewModelScope cancels it when the view model is
     * cleared.
     */
    var ticketsJob: Job? = null

    override val container = container<TicketsState, TicketsEvent>(
        initialState = TicketsState(),
    ) {
        intent(registerIdling = true) {
            loadTickets(effectScope = this)
        }
    }

    /**
     * Shares the caller's intent scope, so its reduce calls and the caller's act on the same
     * state; isLoading is raised before the request and lowered after whichever branch runs.
     */
    internal suspend fun loadTickets(
        effectScope: SimpleSyntax<TicketsState, TicketsEvent>,
    ) {
        val page = 1L

        effectScope.reduce { state.copy(isLoading = true) }

        val filters = effectScope.state.filters
        val statuses = mutableListOf<TicketStatus>(
            TicketStatus.OPEN,
            TicketStatus.WAITING,
        )
        // With areClosedTicketsHidden false the request asks for OPEN, WAITING and CLOSED; with it
        // true, only OPEN and WAITING.
        if (!filters.areClosedTicketsHidden) {
            statuses.add(TicketStatus.CLOSED)
        }

        val dateRange = effectScope.state.filters.dateRange

        val result = repository.getTickets(
            statuses = statuses,
            offset = page,
            limit = 10L,
            dateRange = dateRange,
        )

        Timber.tag("BaseOrbitViewModel").d("unwrap: result $result")
        // Success replaces the whole list. A validation failure goes to handleValidation, and a
        // network failure posts ShowError. An exception is routed by ErrorHandler to the callback
        // for its error kind. A cancelled request changes nothing.
        when (result) {

            is Result.Success -> {
                effectScope.reduce { state.copy(page = page, tickets = result.value) }
            }

            is Result.Failure -> when (val failure = result.error) {
                is ApiResult.ValidationFailure -> handleValidation(failure.error)
                is ApiResult.NetworkFailure -> postEvent(ViewEvent.ShowError)
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    throwable = failure.error,
                    actionText = null,
                    onNetworkError = { onRetry() },
                    onClientError = { onDismiss() },
                    onServerError = { onReload() },
                    onDefaultError = { onClose() },
                )

                is ApiResult.CancelledFailure -> Unit
            }

            else -> Unit
        }

        effectScope.reduce { state.copy(isLoading = false) }
    }

    /**
     * Only the detail "to_big_period" gets a title from resources; any other detail still posts an
     * error event, but one without resource text.
     */
    fun handleValidation(error: ApiErrorModel) {
        postEvent(
            when (error.detail) {
                "to_big_period" -> ViewEvent.ShowErrorEvent(
                    error = ErrorEvent(
                        title = resourcesWrapper.getString(R.string.tickets_too_big_time_period),
                        "",
                    )
                )

                else -> ViewEvent.ShowErrorEvent(error = ErrorEvent("", ""))
            }
        )
    }

    /** While the screen is started the list is updated quietly every minute; the screen cancels it when it stops. */
    fun start() {
        // Cancelling first means repeated start() calls leave a single loop running.
        ticketsJob?.cancel()
        ticketsJob = viewModelScope.launch {
            while (true) {
                // The loop waits, then joins the update intent, so a slow request pushes back the
                // next tick instead of overlapping it.
                delay(UPDATE_PERIOD_MS)
                updateTickets().join()
            }
        }
    }

    fun onTicketClick(item: TicketItem) = intent {
        // The ticket is looked up by id in the current state; an id no longer in the list opens
        // nothing.
        state.tickets?.firstOrNull { it.id == item.id }?.let { postSideEffect(TicketsEffect.OpenDetails(it)) }
    }

    fun onFiltersClick() = intent { postSideEffect(TicketsEffect.ShowFilters(state.filters)) }

    /** A pull: the first page again. */
    fun refresh() = intent {
        // The flag spans the whole load, so the pull indicator stays until loadTickets returns.
        reduce { state.copy(isRefreshing = true) }
        loadTickets(effectScope = this)
        reduce { state.copy(isRefreshing = false) }
    }

    /** The filters screen's result: the list loaded again under its filters, from the top. */
    fun applyFilters(result: Bundle) = intent {
        // A bundle without a FiltersModel under this key ends the intent with the state unchanged.
        val filters = BundleCompat.getParcelable(result, "FILTERS_RESULT_KEY", FiltersModel::class.java) ?: return@intent
        reduce { state.copy(filters = filters) }
        loadTickets(effectScope = this)
        postSideEffect(TicketsEffect.Refresh)
    }

    /** The next page, when the last one was full, under the loaded ones. */
    fun loadNextPage() = intent {
        // No request starts while any load is running or when the state says there are no more
        // pages.
        if (state.isLoading || state.isLightLoading || !state.hasMore) return@intent
        val page = state.page + 1
        reduce { state.copy(isLightLoading = true) }
        val result = repository.getTickets(statuses(state.filters), page, TicketsState.PAGE_SIZE, state.filters.dateRange)
        reduce { state.copy(isLightLoading = false) }
        // On failure page stays as it was, so the next call asks for the same page again; e.g.
        // with page 2 loaded it retries page 3.
        if (result is Result.Success) reduce { state.copy(page = page, tickets = state.tickets.orEmpty() + result.value) }
    }

    /**
     * The first page again, quietly (a ticket came back from its screen, a new one was sent, one was rated); a ticket
     * rated or closed since the last load is said.
     */
    fun updateTickets() = intent {
        // Snapshot of the list by id, taken before the reload, for comparing each ticket with its
        // earlier version.
        val before = state.tickets.orEmpty().associateBy { it.id }
        reduce { state.copy(isLightLoading = true) }
        val result = repository.getTickets(statuses(state.filters), 1L, TicketsState.PAGE_SIZE, state.filters.dateRange)
        reduce { state.copy(isLightLoading = false) }
        // A failed reload keeps the old list and page.
        if (result !is Result.Success) return@intent
        reduce { state.copy(page = 1L, tickets = result.value) }
        for (ticket in result.value) {
            val old = before[ticket.id] ?: continue
            // Tickets absent from the snapshot are skipped. A ticket that was both rated and
            // closed since the last load posts only RateSent.
            if (old.rating == null && ticket.rating != null) postSideEffect(TicketsEffect.RateSent)
            else if (old.status != TicketStatus.CLOSED && ticket.status == TicketStatus.CLOSED) postSideEffect(TicketsEffect.TicketClosed(ticket.number))
        }
    }

    /**
     * Same rule as in loadTickets: CLOSED is added only when the filter does not hide closed
     * tickets.
     */
    private fun statuses(filters: FiltersModel) =
        listOf(TicketStatus.OPEN, TicketStatus.WAITING) + listOfNotNull(TicketStatus.CLOSED.takeUnless { filters.areClosedTicketsHidden })

    private companion object {
        // One minute between polling updates.
        const val UPDATE_PERIOD_MS = 60_000L
    }
}
