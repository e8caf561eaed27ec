package ru.sollazo.feature_technical_support.tickets.presentation.list.mvi

import api.ApiResult
import cards.baranka.R
import event.ViewEvent
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ph.n1_2
import repository.TicketsRepository
import resources.ResourcesWrapper
import result.Result
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketStatus
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_domain.model.ApiErrorModel
import timber.log.Timber
import viewmodel.BaseOrbitViewModel

class TicketsViewModel(
    private val repository: TicketsRepository,
    private val resourcesWrapper: ResourcesWrapper,
) : BaseOrbitViewModel(), ContainerHost<TicketsState, TicketsEvent> {

    var job: n1_2? = null

    override val container = container<TicketsState, TicketsEvent>(
        initialState = TicketsState(),
    ) {
        // Loads tickets as soon as the container is created, with no user action needed.
        intent(registerIdling = true) {
            loadTickets(effectScope = this)
        }
    }

    internal suspend fun loadTickets(
        effectScope: SimpleSyntax<TicketsState, TicketsEvent>,
    ) {
        // Always loads the first page; this value is passed as the offset and stored in state on
        // success.
        val page = 1L

        effectScope.reduce { state.copy(isLoading = true) }

        val filters = effectScope.state.filters
        val statuses = mutableListOf<TicketStatus>(
            TicketStatus.OPEN,
            TicketStatus.WAITING,
        )
        // Closed tickets are requested only when the filter does not hide them; open and waiting
        // are always requested.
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
        when (result) {

            is Result.Success -> {
                // Page and tickets are written together only on success, so a failure keeps the
                // previous list.
                effectScope.reduce { state.copy(page = page, tickets = result.value) }
            }

            is Result.Failure -> when (val failure = result.error) {
                is ApiResult.ValidationFailure -> handleValidation(failure.error)
                is ApiResult.NetworkFailure -> postEvent(ViewEvent.ShowLoading)
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    e = failure.error,
                    actionText = null,
                    action = { onRetry() },
                    secondaryAction = { onDismiss() },
                    closeByBackClick = { onReload() },
                    closeByOutsideClick = { onClose() },
                )

                is ApiResult.CancelledFailure -> Unit
            }

            else -> Unit
        }

        // Runs after every branch, failures and cancellation included, so the loading flag never
        // stays set once a result arrives.
        effectScope.reduce { state.copy(isLoading = false) }
    }

    /**
     * Only the "to_big_period" detail gets a localized title; any other detail posts an error with
     * empty texts.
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
}
